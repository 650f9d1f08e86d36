package app.fentelin.dto

import com.google.gson.annotations.SerializedName

/**
 * One point of a route the fentelin service returns: latitude and longitude.
 */
data class RoutePoint(
    @SerializedName("lat") val lat: Double,
    @SerializedName("long") val long: Double
)
