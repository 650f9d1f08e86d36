package availability

/** Current availability of one POI ("available", "occupied" …) as the repository hands it to the screens. */
data class PoiAvailability(
    val poiId: String?,
    val status: String?
)
