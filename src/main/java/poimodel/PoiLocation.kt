package poimodel

/** Where a POI is: latitude, longitude and altitude. */
data class PoiLocation(val latitude: Double?, val longitude: Double?, val altitude: Double?)
