/*
 * Writes an info line through the shared action logger when a named CLI action starts.
 */
package com.intellij.database.cliCommands.dataSources.statistics

import com.intellij.database.cliCommands.dataSources.actions.LOG

object DbFusCliDataSourcesManagementLogger {
  enum class CliActionName { CREATE_DATA_SOURCE }

  fun logActionStarted(action: CliActionName) = LOG.info("Action started: $action")
}
