/*
 * Looks up drivers in knownDrivers and fills a driver's URL template from named connection params.
 */
package com.intellij.database.cliCommands.dataSources.actions

import com.intellij.database.Dbms
import com.intellij.database.dataSource.*
import kotlinx.serialization.Serializable

object DbCliDataSourcesManagementUtils {
  fun findDriverById(id: String) = knownDrivers.find { it.id == id }

  /**
   * Returns null when both arguments are null; otherwise returns the first driver that passes each
   * non-null filter, where a URL must start with the template text before its first '{'.
   */
  fun findDriverByDbmsAndUrl(dbms: Dbms?, url: String?) =
    if (dbms == null && url == null) null
    else knownDrivers.find {
      (dbms == null || it.dbms == dbms) && (url == null || url.startsWith(it.urlTemplate.substringBefore('{')))
    }

  /**
   * Each {name} placeholder is replaced by connectionParams[name], and any missing key throws with
   * the placeholder in the message.
   */
  fun buildUrl(driver: DatabaseDriver, connectionParams: Map<String, String>) =
    Regex("\\{(\\w+)}").replace(driver.urlTemplate) {
      connectionParams[it.groupValues[1]] ?: throw IllegalArgumentException("Missing connection param ${it.value}")
    }

  @Serializable
  data class UpdatedDataSourceInfo(val id: String, val name: String, val url: String)
}
