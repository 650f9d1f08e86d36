/*
 * Backend shape of a floor's details, a read-only counterpart of FloorDetailsResponse in which
 * every property, down to each receptacle, is nullable.
 */
package devicedata

/** A floor's lighting map details as the backend sends them (Gson). */
data class RemoteFloorDetails(val data: RemoteFloorDetailsData?)

/**
 * Has no relationships or meta, which FloorDetailsData carries.
 */
data class RemoteFloorDetailsData(
    val id: String?,
    val type: String?,
    val attributes: RemoteFloorAttributes?
)

/**
 * Receptacles arrive as RemoteReceptacle rather than PoisAvailability.
 */
data class RemoteFloorAttributes(
    val reference_points: ArrayList<String>?,
    val building_name: String?,
    val floor_colour: ArrayList<String>?,
    val floor_colour_opacity: Double?,
    val floor_height: Int?,
    val outline_loc_points: ArrayList<String>?,
    val poi_types: ArrayList<String>?,
    val floor_name: String?,
    val receptacle_list: List<RemoteReceptacle>?,
    val amenity_types: ArrayList<String>?,
    val floor_width: Int?
)

data class RemoteReceptacle(val code: String?, val available: Boolean?)
