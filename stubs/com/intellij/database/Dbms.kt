// Stand-in for the IDE's database kinds.
package com.intellij.database

enum class Dbms {
  POSTGRES, SQLITE, UNKNOWN;

  companion object {
    fun fromString(name: String) = entries.find { it.name.equals(name, true) } ?: UNKNOWN
  }
}
