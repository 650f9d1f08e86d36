package projectdata

/** A project as the backend sends it (Gson). */
data class RemoteProject(
    val id: String?,
    val type: String?,
    val data: RemoteProjectData?,
    val relationships: RemoteProjectRelationships?
)

data class RemoteProjectData(
    val name: String?,
    val floor_count: Int?,
    val building_count: Int?,
    val address: RemoteProjectAddress?
)

data class RemoteProjectAddress(
    val street: String?,
    val city: String?,
    val zip: String?,
    val country: String?,
    val is_primary: Boolean?,
    val state: String?
)

data class RemoteProjectRelationships(val buildings: RemoteProjectBuildings?)

data class RemoteProjectBuildings(val data: List<RemoteProjectBuildingRef>?)

data class RemoteProjectBuildingRef(val id: String?, val type: String?)
