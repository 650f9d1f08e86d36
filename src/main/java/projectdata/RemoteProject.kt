/*
 * Maps a backend project resource with Gson, where @SerializedName renames members: the JSON
 * attributes object lands in data, and camelCase JSON names fill the snake_case properties.
 * Buildings appear only as id and type references under relationships.
 */
package projectdata

import com.google.gson.annotations.SerializedName

/** A project as the backend sends it (Gson; JSON:API, camelCase members). */
data class RemoteProject(
    val id: String?,
    val type: String?,
    @SerializedName("attributes") val data: RemoteProjectData?,
    val relationships: RemoteProjectRelationships?
)

/**
 * The JSON floorCount and buildingCount fill floor_count and building_count; a member that is
 * missing stays null.
 */
data class RemoteProjectData(
    val name: String?,
    @SerializedName("floorCount") val floor_count: Int?,
    @SerializedName("buildingCount") val building_count: Int?,
    val address: RemoteProjectAddress?
)

data class RemoteProjectAddress(
    val street: String?,
    val city: String?,
    val zip: String?,
    val country: String?,
    @SerializedName("isPrimary") val is_primary: Boolean?,
    val state: String?
)

data class RemoteProjectRelationships(val buildings: RemoteProjectBuildings?)

data class RemoteProjectBuildings(val data: List<RemoteProjectBuildingRef>?)

data class RemoteProjectBuildingRef(val id: String?, val type: String?)
