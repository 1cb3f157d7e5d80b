// Stand-in for the IDE's CLI host: runs each JSON argument as params on one project.
import com.intellij.database.cliCommands.dataSources.actions.DbCliCreateDataSourceAction
import com.intellij.openapi.project.Project
import kotlinx.serialization.json.Json

suspend fun main(args: Array<String>) {
  val project = Project()
  for (arg in args) {
    val result = runCatching { DbCliCreateDataSourceAction.run(project, Json.decodeFromString(arg)) }
      .getOrElse { System.err.println(it.message); kotlin.system.exitProcess(1) }
    println(Json.encodeToString(result as DbCliCreateDataSourceAction.CreateDataSourceResult))
  }
}
