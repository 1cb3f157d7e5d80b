/*
 * Creates a local data source from CLI parameters and returns its id, name and URL. The run method
 * logs the start and resolves a driver through findDriver. It then takes the URL directly or
 * builds it from connectionParams, creates the data source on the driver and registers it with the
 * project's LocalDataSourceManager.
 */
package com.intellij.database.cliCommands.dataSources.actions

import com.intellij.database.Dbms
import com.intellij.database.cliCommands.dataSources.actions.DbCliDataSourcesManagementUtils.UpdatedDataSourceInfo
import com.intellij.database.cliCommands.dataSources.actions.DbCliDataSourcesManagementUtils.buildUrl
import com.intellij.database.cliCommands.dataSources.actions.DbCliDataSourcesManagementUtils.findDriverByDbmsAndUrl
import com.intellij.database.cliCommands.dataSources.actions.DbCliDataSourcesManagementUtils.findDriverById
import com.intellij.database.cliCommands.dataSources.statistics.DbFusCliDataSourcesManagementLogger
import com.intellij.database.dataSource.DatabaseDriver
import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.openapi.project.Project
import kotlinx.serialization.Serializable

object DbCliCreateDataSourceAction : DbCliDataSourceAction<DbCliCreateDataSourceAction.CreateDataSourceParams> {

  override suspend fun run(project: Project, params: CreateDataSourceParams): Any {
    LOG.info("Create data source action run")
    DbFusCliDataSourcesManagementLogger.logActionStarted(DbFusCliDataSourcesManagementLogger.CliActionName.CREATE_DATA_SOURCE)

    val driver = findDriver(params)
    // An explicit url wins, and connectionParams are built into a URL only when url is null. If
    // both are null, this throws IllegalArgumentException after the driver is already resolved.
    val url = params.url ?: params.connectionParams
      ?.let { buildUrl(driver, it) }
      ?: throw IllegalArgumentException("To create data source, either url or connectionParams must be provided")

    val dataSourceManager = LocalDataSourceManager.getInstance(project)
    val dataSource = driver.createDataSource(params.name)
    // The URL is applied before addDataSource, so the data source is registered already carrying
    // it.
    dataSource.setUrlSmart(url)
    dataSourceManager.addDataSource(dataSource)

    return CreateDataSourceResult(UpdatedDataSourceInfo(dataSource.uniqueId, dataSource.name, url))
  }

  private fun findDriver(params: CreateDataSourceParams): DatabaseDriver {
    if (params.driverId != null) {
      // driverId takes precedence, so dbmsName is only warned about. An unknown id fails with
      // IllegalArgumentException.
      if (params.dbmsName != null) LOG.warn("dbmsName param is ignored when driverId is provided")
      return findDriverById(params.driverId)
             ?: throw IllegalArgumentException("No suitable driver found for [driverId='${params.driverId}']")
    }

    // An unrecognized dbms name is logged and then treated as absent
    val dbms = params.dbmsName?.let { dbms ->
      Dbms.fromString(dbms).also { res -> if (res == Dbms.UNKNOWN) LOG.warn("Unknown dbms name: $dbms") }
        .takeIf { it != Dbms.UNKNOWN }
    }

    // Only the raw url param reaches the lookup, so a URL built from connectionParams plays no
    // part in choosing the driver.
    return findDriverByDbmsAndUrl(dbms, params.url)
           ?: throw IllegalArgumentException("No suitable driver found for [dbmsName=${dbms?.name}, url=${params.url}]")
  }

  /**
   * Every field defaults to null, and run and findDriver decide which combinations are accepted.
   */
  @Serializable
  data class CreateDataSourceParams(
    val name: String? = null,
    val driverId: String? = null,
    val dbmsName: String? = null,
    val url: String? = null,
    val connectionParams: Map<String, String>? = null,
  )

  @Serializable
  data class CreateDataSourceResult(
    val createdDataSource: UpdatedDataSourceInfo,
  )
}
