package app.desk.booking

/**
 * All fields are optional and default to null, so a partial configuration can be built.
 */
data class WsaGetBookingsConfiguration(
    val name: String? = null,

    val bookedFrom: String? = null,

    val dateLong: String? = null,

    val floorNo: Int? = null,

    val floorName: String? = null,

    val buildingName: String? = null,

    val floorLayoutURL: String? = null,

    val geoShape: String? = null,

    val referencePoints: List<com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore>? = null,

    val height: Int? = null,

    /** The booking's id and its desk's POI id (the booking details release and show this booking). */
    val deskId: String? = null,

    val poiId: String? = null,
)
