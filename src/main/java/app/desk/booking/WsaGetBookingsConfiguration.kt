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

    val referencePoints: List<String>? = null,

    val height: Int? = null,
)
