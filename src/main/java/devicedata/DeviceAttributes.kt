package devicedata

/** A lighting device's attributes. */
data class DeviceAttributes(
    val emergencyIpAddress: String?,
    val codeName: String?,
    val driverColourType: String?,
    val emergencyDurationMinutes: Int?,
    val colorProfile: String?,
    val emergencyProcedureCapabilities: List<String>?,
    val emergencyTestDuration: Int?
)
