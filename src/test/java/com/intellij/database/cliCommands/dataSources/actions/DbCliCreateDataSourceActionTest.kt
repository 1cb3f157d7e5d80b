/*
 * Runs the create action on decoded JSON params and checks the returned URLs, names and ids
 * against the project's data sources; JUnit makes a fresh instance per test, so each test starts
 * with its own project and list.
 */
package com.intellij.database.cliCommands.dataSources.actions

import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.openapi.project.Project
import kotlinx.serialization.json.Json
import org.junit.Assert.*
import org.junit.Test
import kotlin.coroutines.*

class DbCliCreateDataSourceActionTest {
  private val project = Project()
  private val dataSources = LocalDataSourceManager.getInstance(project).dataSources

  private fun create(params: String): DbCliDataSourcesManagementUtils.UpdatedDataSourceInfo {
    var result: Any? = null
    // The result is read right after startCoroutine, so this relies on run finishing without
    // suspending; getOrThrow rethrows any failure out of startCoroutine, which is how assertThrows
    // sees it.
    suspend { DbCliCreateDataSourceAction.run(project, Json.decodeFromString(params)) }
      .startCoroutine(Continuation(EmptyCoroutineContext) { result = it.getOrThrow() })
    return (result as DbCliCreateDataSourceAction.CreateDataSourceResult).createdDataSource
  }

  @Test
  fun createsDataSources() {
    val created = listOf(
      """{"dbmsName":"nosuch","url":"jdbc:sqlite:b"}""",
      """{"dbmsName":"postgres","connectionParams":{"host":"db","port":"5432","database":"shop"}}""",
    ).map(::create)
    assertEquals(listOf("jdbc:sqlite:b", "jdbc:postgresql://db:5432/shop"), created.map { it.url })
    // Ids must match the manager's list in order, so each create adds exactly one data source.
    assertEquals(created.map { it.id }, dataSources.map { it.uniqueId })
  }

  @Test
  fun driverSelectionAndErrors() {
    // An explicit driverId is expected to override a conflicting dbmsName.
    assertEquals("sqlite.xerial", create("""{"driverId":"sqlite.xerial","dbmsName":"postgres","url":"u"}""").name)
    for (params in listOf(
      """{"dbmsName":"postgres"}""",
      """{"driverId":"nosuch","url":"jdbc:sqlite:b"}""",
      """{"url":"jdbc:mysql:x"}""",
      """{"connectionParams":{"host":"h","port":"1","database":"d"}}""",
    )) assertThrows(IllegalArgumentException::class.java) { create(params) }
    // Only the one successful create above may have added a data source; the failed ones must add
    // nothing.
    assertEquals(1, dataSources.size)
  }
}
