package com.google.android.gms.maps.model

/**
 * A point on the earth in degrees (Play services' LatLng is not on the classpath): latitude is
 * clamped to [-90, 90], longitude wrapped into [-180, 180).
 */
class LatLng(latitude: Double, longitude: Double) {
    val latitude: Double = latitude.coerceIn(-90.0, 90.0)
    /**
     * Example: 190 wraps to -170 and 180 to -180. Values already in range are kept unchanged.
     */
    val longitude: Double =
        if (longitude >= -180.0 && longitude < 180.0) longitude else ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0

    override fun toString() = "lat/lng: ($latitude,$longitude)"
}
