package projectmodel

import com.google.gson.JsonObject

/** A project with its attributes; buildings holds its included buildings once they are applied. */
data class ProjectModel(
    val id: String?,
    val type: String?,
    val attributes: ProjectAttributes
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy. It stays
     * empty until it is assigned.
     */
    var buildings: List<JsonObject> = emptyList()
}

data class ProjectAttributes(
    val name: String?,
    val floorCount: Int,
    val buildingCount: Int?,
    val address: ProjectAddress?
)

data class ProjectAddress(
    val street: String?,
    val city: String?,
    val zip: String?,
    val country: String?,
    val isPrimary: Boolean?,
    val state: String?
)
