package included

import com.google.gson.JsonObject
import include.IncludeContainer
import projectmodel.ProjectModel

/** Applies the included buildings to a project by the building ids the project names. */
class IncludedMapper(private val included: IncludeContainer, private val kind: Int) {
    fun invoke(project: ProjectModel, buildingIds: List<String>) {
        @Suppress("UNCHECKED_CAST")
        val buildings = included.buildingList as List<JsonObject>
        // Keeps included order and duplicates; a building without an id never matches.
        project.buildings = buildings.filter { buildingIds.contains(it.get("id")?.asString) }
    }
}
