package app.model.building

/**
 * Places a building by latitude and longitude, with its UTC offset and time zone, each nullable.
 */
data class LocationStore(
    var latitude: Double? = null,
    var longitude: Double? = null,
    var utcOffset: String? = null,
    var timezone: String? = null,
)
