package app.api

// Available POI Response

data class AvailablePoiLinks(
    val self: String?
)
