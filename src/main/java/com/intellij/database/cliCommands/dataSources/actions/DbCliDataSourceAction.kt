/*
 * Defines the suspend contract for CLI data-source actions, which take typed params per project,
 * plus the logger they share.
 */
package com.intellij.database.cliCommands.dataSources.actions

import com.intellij.openapi.project.Project
import org.slf4j.LoggerFactory

internal val LOG = LoggerFactory.getLogger(DbCliDataSourceAction::class.java)

interface DbCliDataSourceAction<P> {
  suspend fun run(project: Project, params: P): Any
}
