package com.google.maps.android

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.tan

/**
 * Point-in-polygon on the sphere (the maps utils' PolyUtil is not on the classpath). A ray is cast
 * from the point towards the north pole and the polygon edges it crosses are counted; edges are
 * great-circle arcs when geodesic, else rhumb lines.
 */
object PolyUtil {

    @JvmStatic
    fun containsLocation(point: LatLng, polygon: List<LatLng>, geodesic: Boolean): Boolean {
        // An empty polygon contains no point.
        if (polygon.isEmpty()) return false
        val lat3 = Math.toRadians(point.latitude)
        val lng3 = Math.toRadians(point.longitude)
        // Starting from the last vertex closes the ring: the first edge runs from it to
        // polygon[0].
        val prev = polygon[polygon.size - 1]
        var lat1 = Math.toRadians(prev.latitude)
        var lng1 = Math.toRadians(prev.longitude)
        var crossings = 0
        for (point2 in polygon) {
            val dLng3 = wrap(lng3 - lng1)
            // A point on a vertex is inside.
            if (lat3 == lat1 && dLng3 == 0.0) return true
            val lat2 = Math.toRadians(point2.latitude)
            val lng2 = Math.toRadians(point2.longitude)
            // Longitudes are taken relative to lng1.
            if (intersects(lat1, lat2, wrap(lng2 - lng1), lat3, dLng3, geodesic)) crossings++
            lat1 = lat2
            lng1 = lng2
        }
        // An odd number of crossings means the point is inside.
        return crossings % 2 != 0
    }

    /** Whether the edge from (lat1, 0) to (lat2, lng2) crosses the northward ray from (lat3, lng3). */
    private fun intersects(lat1: Double, lat2: Double, lng2: Double, lat3: Double, lng3: Double, geodesic: Boolean): Boolean {
        // Both ends on the same side of lng3.
        if ((lng3 >= 0 && lng3 >= lng2) || (lng3 < 0 && lng3 < lng2)) return false
        // The point is the south pole, or an end of the edge is a pole.
        if (lat3 <= -PI / 2) return false
        if (lat1 <= -PI / 2 || lat2 <= -PI / 2 || lat1 >= PI / 2 || lat2 >= PI / 2) return false
        if (lng2 <= -PI) return false
        // This is the edge's latitude at lng3, interpolated straight in lat/lng, as a quick test.
        // Example: lat1 0, lat2 0.2, lng2 0.4 and lng3 0.1 give 0.05.
        val linearLat = (lat1 * (lng2 - lng3) + lat2 * lng3) / lng2
        // Northern hemisphere and the point under the straight lat/lng line, or southern and above.
        if (lat1 >= 0 && lat2 >= 0 && lat3 < linearLat) return false
        if (lat1 <= 0 && lat2 <= 0 && lat3 >= linearLat) return true
        if (lat3 >= PI / 2) return true
        // Compare with the edge's latitude at lng3 through an increasing function of latitude.
        return if (geodesic) {
            // On a great circle, tan of the latitude is linear in the sines of the longitude
            // offsets.
            tan(lat3) >= (tan(lat1) * sin(lng2 - lng3) + tan(lat2) * sin(lng3)) / sin(lng2)
        } else {
            // On a rhumb line, Mercator y is linear in longitude.
            mercator(lat3) >= (mercator(lat1) * (lng2 - lng3) + mercator(lat2) * lng3) / lng2
        }
    }

    /**
     * This is Mercator y, which grows with latitude and is infinite at the poles. intersects
     * returns before any pole reaches it.
     */
    private fun mercator(lat: Double) = ln(tan(lat * 0.5 + PI / 4))

    /** Wraps an angle into [-PI, PI). */
    private fun wrap(n: Double): Double =
        if (n >= -PI && n < PI) n else ((n + PI) % (2 * PI) + 2 * PI) % (2 * PI) - PI
}
