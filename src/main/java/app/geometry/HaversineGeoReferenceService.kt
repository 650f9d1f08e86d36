/*
 * Converts a latitude/longitude into x/y plane coordinates from two geo-referenced baseline
 * points. buildReference picks the baseline, reordering the shared points, geoPoints and xyPoints
 * when three are given, then geoToXy reads the first two entries. The query's ground distance from
 * the first baseline point is scaled by the baseline's plane-to-ground ratio and turned by a
 * law-of-cosines angle, on a side chosen by comparing bearings.
 */
package app.geometry

import logging.LogEvent
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.acos
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class HaversineGeoReferenceService(
    private var points: ArrayList<GeoReferencePoint>,
    private val scale: Double,
) {

    private var geoPoints: ArrayList<Coordinate> = ArrayList(points.map { it.geo })
    private var xyPoints: ArrayList<Coordinate> = ArrayList(points.map { it.xy })

    private val TAG = "HaversineGeoReferenceService"

    private fun geoToXy(lat: Double, long: Double): Pair<Double, Double> {
        val x1: Double = xyPoints.get(0).x.toDouble()
        val y1: Double = xyPoints.get(0).y.toDouble()
        val x2: Double = xyPoints.get(1).x.toDouble()
        val y2: Double = xyPoints.get(1).y.toDouble()
        val Y1: Double = geoPoints.get(0).x.toDouble()
        val X1: Double = geoPoints.get(0).y.toDouble()

        val Y2: Double = geoPoints.get(1).x.toDouble()
        val X2: Double = geoPoints.get(1).y.toDouble()

        // Plane y is mirrored against scale, e.g. scale 1000 and y1 200 give 800; results stay in
        // this mirrored frame.
        var yA = scale - y1
        var yB = scale - y2
        if (x1 == x2 && yA == yB) return Pair(x1, yA)

        // A query on a reference returns it directly; otherwise distanceCD would be zero and
        // divide cosValue by zero.
        if (X1 == long && Y1 == lat) return Pair(x1, yA)

        if (X2 == long && Y2 == lat) return Pair(x2, yB)


        var newLat1 = Y1
        var newLong1 = X1
        var newX1 = x1
        var newY1 = yA

        var newLong2 = X2
        var newLat2 = Y2
        var new_X2 = x2
        var new_Y2 = yB

        // Puts the smaller x first (smaller mirrored y on ties) so new_X2 - newX1 is non-negative
        // and atanValue is the true direction from first to second reference.
        if (x1 > x2 || (x1 == x2 && yA > yB)) {
            newLat1 = Y2
            newLong1 = X2
            newX1 = x2
            newY1 = yB

            newLong2 = X1
            newLat2 = Y1
            new_X2 = x1
            new_Y2 = yA
        }

        val distanceAB = haversineDistance(newLat1, newLong1, newLat2, newLong2)
        val distanceXY: Double = try {
            sqrt((new_X2 - newX1).pow(2.0) + (new_Y2 - newY1).pow(2.0))
        } catch (e: Exception) {
            LogEvent(TAG, "Error in Haversine calculation").send()
            0.0
        }

        val distanceCD = haversineDistance(newLat1, newLong1, lat, long)
        val distanceCA = haversineDistance(newLat2, newLong2, lat, long)

        // Plane units per metre: references 200 m apart on the ground that sit 50 units apart on
        // the plane give 0.25.
        val distanceRatio = (distanceXY / distanceAB)

        // Angle at the first reference between baseline and query; AB 3, CD 4, CA 5 give 0, a
        // right angle. coerceIn stops rounding from making acos NaN.
        val cosValue = (distanceAB * distanceAB + distanceCD * distanceCD - distanceCA * distanceCA) / (2 * distanceAB * distanceCD)

        val acosValue = acos(cosValue.coerceIn(-1.0, 1.0))

        val atanValue = atan((new_Y2 - newY1) / (new_X2 - newX1))

        // Bearings of baseline and query from the first reference; below, acosValue is added when
        // the query lies within 180° counter-clockwise of angleH and subtracted when clockwise.
        val angleH = bearing(newLat1, newLong1, newLat2, newLong2)
        val angleP = bearing(newLat1, newLong1, lat, long)

        var angle = 0.0

        if (angleH > 180) {
            if (angleP in 0.0..angleH - 180) angle = PI + (PI / 2) - acosValue - atanValue
            else if (angleH - 180 < angleP && angleP <= angleH) angle = PI + (PI / 2) + acosValue - atanValue
            else if (angleH < angleP && angleP < 360) angle = PI + (PI / 2) - acosValue - atanValue
        } else {
            if (angleP in 0.0..angleH) angle = PI + (PI / 2) + acosValue - atanValue
            else if (angleH < angleP && angleP <= angleH + 180) angle = PI + (PI / 2) - acosValue - atanValue
            else if (angleH + 180 < angleP && angleP < 360) angle = PI + (PI / 2) + acosValue - atanValue
        }


        // As sin(3π/2 + θ) = −cos θ and cos(3π/2 + θ) = sin θ, this steps distanceCD ×
        // distanceRatio from the first reference in direction atanValue ∓ acosValue; with
        // acosValue 0 the point lies on the baseline.
        yA = newY1 - cos(angle) * distanceCD * distanceRatio
        val x = newX1 - sin(angle) * distanceCD * distanceRatio

        return Pair(x, yA)
    }

    companion object {
        /**
         * Square metres of the box spanned by two points: east-west extent at geo1's latitude
         * times north-south extent at geo2's longitude.
         */
        fun boundingBoxArea(geo1: Coordinate, geo2: Coordinate): Double {
            val x1 = geo1.x.toDouble()
            val y1 = geo1.y.toDouble()
            val x2 = geo2.x.toDouble()
            val y2 = geo2.y.toDouble()

            val heightDistance = haversineDistance(x1, y1, x1, y2)
            val widthDistance = haversineDistance(x1, y2, x2, y2)

            return (heightDistance.absoluteValue * widthDistance.absoluteValue)
        }

        /**
         * Great-circle distance in metres between positions in degrees; one degree of latitude
         * gives about 111,195 m.
         */
        fun haversineDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val R = 6371008.7714 // mean Earth radius in metres
            val haversine = haversine(lat1 * PI / 180 - lat2 * PI / 180) + haversine(lon1 * PI / 180 - lon2 * PI / 180) * cos(lat1 * PI / 180) * cos(lat2 * PI / 180)
            return 2 * R * atan2(sqrt(haversine), (sqrt(1 - haversine)))
        }

        /**
         * Initial bearing clockwise from north in degrees, mapped to (0, 360]: due east 90, due
         * west −90 becomes 270, due north 0 becomes 360.
         */
        private fun bearing(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val latitude1 = lat1 * PI / 180
            val latitude2 = lat2 * PI / 180

            val longDiff = (lon2 - lon1) * PI / 180
            val y = sin(longDiff) * cos(latitude2)
            val x = cos(latitude1) * sin(latitude2) - sin(latitude1) * cos(latitude2) * cos(longDiff)

            val degree = atan2(y, x) * 180 / PI
            if (degree > 0) {
                return degree
            } else {
                return degree + 360
            }
        }

        private fun haversine(x: Double): Double {
            return (sin(x / 2)).pow(2.0);
        }
    }

    /**
     * Null coordinates become 0.0. With three points the pair of largest bounding-box area becomes
     * the baseline, earlier index winning ties: areas [10, 50, 30] pick index 1, ordering ref2,
     * ref3, ref1. Counts other than two or three give (0, 0).
     */
    fun buildReference(lat: Double?, lng: Double?): Pair<Double, Double> {
        val geoLat = lat ?: 0.0
        val geoLong = lng ?: 0.0

        when (points.size) {
            3 -> {
                //Check the size of the triangle
                val areaList: ArrayList<Double> = ArrayList()
                val orderedRefArray: ArrayList<GeoReferencePoint> = ArrayList()
                val ref1 = points[0]
                val ref2 = points[1]
                val ref3 = points[2]
                var area = boundingBoxArea(ref1.geo, ref2.geo)
                val area2 = boundingBoxArea(ref3.geo, ref2.geo)
                val area3 = boundingBoxArea(ref1.geo, ref3.geo)

                areaList.add(area)
                areaList.add(area2)
                areaList.add(area3)

                var leastLargestArea = 0
                for (index in 1 until areaList.size) {
                    if (areaList[leastLargestArea] < areaList[index]) leastLargestArea = index
                }

                when (leastLargestArea) {
                    0 -> {
                        orderedRefArray.add(ref1)
                        orderedRefArray.add(ref2)
                        orderedRefArray.add(ref3)
                    }
                    1 -> {
                        orderedRefArray.add(ref2)
                        orderedRefArray.add(ref3)
                        orderedRefArray.add(ref1)
                    }
                    2 -> {
                        orderedRefArray.add(ref1)
                        orderedRefArray.add(ref3)
                        orderedRefArray.add(ref2)
                    }
                    else -> {
                        orderedRefArray.add(ref1)
                        orderedRefArray.add(ref2)
                        orderedRefArray.add(ref3)
                    }
                }
                points = orderedRefArray
                geoPoints = ArrayList(points.map { it.geo })
                xyPoints = ArrayList(points.map { it.xy })
                return geoToXy(geoLat, geoLong)
            }
            2 -> {
                return geoToXy(geoLat, geoLong)
            }
            else -> {
                return Pair(0.0, 0.0)
            }
        }
    }
}
