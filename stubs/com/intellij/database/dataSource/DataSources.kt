// Stand-in for the IDE's drivers, data sources and their manager.
package com.intellij.database.dataSource

import com.intellij.database.Dbms
import com.intellij.openapi.project.Project

class DatabaseDriver(val id: String, val dbms: Dbms, val urlTemplate: String) {
  fun createDataSource(name: String?) = LocalDataSource(name ?: id)
}

val knownDrivers = listOf(
  DatabaseDriver("postgresql", Dbms.POSTGRES, "jdbc:postgresql://{host}:{port}/{database}"),
  DatabaseDriver("sqlite.xerial", Dbms.SQLITE, "jdbc:sqlite:{file}"),
)

class LocalDataSource(val name: String, var url: String? = null) {
  val uniqueId = java.util.UUID.randomUUID().toString()
  fun setUrlSmart(url: String) { this.url = url }
}

class LocalDataSourceManager {
  val dataSources = mutableListOf<LocalDataSource>()
  fun addDataSource(dataSource: LocalDataSource) { dataSources += dataSource }

  companion object {
    private val instances = mutableMapOf<Project, LocalDataSourceManager>()
    fun getInstance(project: Project) = instances.getOrPut(project) { LocalDataSourceManager() }
  }
}
