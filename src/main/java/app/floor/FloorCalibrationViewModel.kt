package app.floor

import android.graphics.PointF
import androidx.lifecycle.ViewModel
import app.crashlytics.compare.MultiKeyComparator
import app.geometry.ByrocentricTriangle
import app.geometry.Coordinate
import app.geometry.GeoReferencePoint
import app.geometry.HaversineGeoReferenceService
import app.geometry.MetricsReferencePoint
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent
import kotlin.math.ln
import kotlin.math.tan

/**
 * Holds the active calibration; it stays null until updateCalibration or loadFloor is given a
 * non-null list of reference points.
 */
open class FloorCalibrationViewModel : ViewModel() {
    // Provides access to current calibration
    var calibration: HaversineGeoReferenceService? = null

    /**
     * Converts a geo WKT-like string into a PointF in XY space.
     *
     * Supported formats:
     * - "POLYGON((lon lat, lon lat, ...))" -> computes centroid in geo space, then converts to XY
     * - "POINT(lon lat)" -> converts that point to XY
     *
     * Notes:
     * - Returns null for any other shape; without a calibration the result is (0, 0).
     */
    fun geoToPointF(geoShape: String): PointF? {
        // Normalize the input string: remove all parentheses
        val cleaned = geoShape.replace("(", "").replace(")", "")
        // Each branch throws NumberFormatException on a non-numeric token and the destructuring
        // throws IndexOutOfBoundsException when a pair has fewer than two numbers.
        return when {
            // parse WKT polygon: we compute centroid, then convert to XY
            cleaned.startsWith("POLYGON") -> {
                // Strip the POLYGON label and split into coordinate pairs (separated by commas)
                val coordinates = cleaned.replace("POLYGON", "").trim()
                    .split(",")
                    .map { coord ->
                        val (lon, lat) = coord.trim().split(" ").map { it.trim().toDouble() }
                        // WKT order is longitude first, so pair.first is lon and pair.second is
                        // lat.
                        lon to lat
                    }

                // Compute centroid in geo space using the class static function
                val centroidPoint = polygonCentroid(coordinates)

                // Convert centroid from geo to XY (buildReference takes lat, lon)
                val xy = calibration?.buildReference(centroidPoint.second, centroidPoint.first)
                // A null calibration falls back to (0, 0), so callers cannot tell "no calibration"
                // from a real origin point.
                PointF(xy?.first?.toFloat() ?: 0f, xy?.second?.toFloat() ?: 0f)
            }
            // parse WKT point: convert directly to XY
            cleaned.startsWith("POINT") -> {
                val coords = cleaned.replace("POINT", "").trim().split(" ").map { it.trim().toDouble() }
                // WKT gives lon first; buildReference takes lat first, as for the polygon centroid.
                val xy = calibration?.buildReference(coords[1], coords[0])
                PointF(xy?.first?.toFloat() ?: 0f, xy?.second?.toFloat() ?: 0f)
            }
            else -> null
        }
    }

    /**
     * Requires calibration to be set; the !! below throws when it is null.
     */
    fun logDistance(currentLat: Double, currentLong: Double, distance: Float) {
        // Turns distance into degrees of latitude: 360 degrees per 40075.04 km of circumference,
        // with distance divided by 100. For distance 100 this gives 360 / 40075.04, about 0.00898
        // degrees.
        val expectedDistance = (360 * distance) / (100*40075.04)
        // Only latitude moves, so the haversine result below should come out near the requested
        // distance.
        val latAtDistance = currentLat + expectedDistance
        val longAtDistance = currentLong
        val coordinatePointsDistance = HaversineGeoReferenceService.haversineDistance(currentLat, currentLong, latAtDistance, longAtDistance)
        val boundingBoxLogs =
            "currentLat= $currentLat, currentLong=$currentLong, latAtDistance=$latAtDistance, longAtDistance=$longAtDistance, coordinatePointsDistance=$coordinatePointsDistance"
        // Logging runs in a fresh scope that is never cancelled, so it is not tied to the
        // ViewModel lifecycle.
        CoroutineScope(Job()).launch {
            LogEvent("TAG", boundingBoxLogs)
        }
    }
    /**
     * Updates the calibration object using known reference points and the given height.
     *
     * @param referencePoints List of reference points: each pairs a geo (lat, lon) coordinate with an xy coordinate
     * @param fixedHeight Height handed to the calibration
     */
    fun updateCalibration(referencePoints: List<WsaReferencePointsStore>?, fixedHeight: Double) {
        // A null list leaves the current calibration unchanged; an empty list still replaces it.
        val refPoints = referencePoints?.map { point ->
            GeoReferencePoint(geo = Coordinate(point.lat, point.lon), xy = Coordinate(point.x, point.y))
        }

        if (refPoints != null) {
            // Converts lat/lon to Spherical Mercator metres; geo.x is latitude and geo.y is
            // longitude here. The northing becomes infinite at latitude ±90.
            val referencePointsMetrics = refPoints.map { point ->
                val metrics =  Coordinate(
                    point.geo.y * 6378.137e3 * Math.PI / 180.0, // Spherical Mercator easting
                    ln(tan((point.geo.x + 90.0) * Math.PI / 360.0)) / 0.017453292519943295 * 111319.49079327358 // Spherical Mercator northing
                )
                // Pairs each projected metre coordinate with its xy coordinate, in the input
                // order.
                MetricsReferencePoint(metrics, point.xy)
            }

            // Sort the metrics <=> xy pairs; the triangles need exactly three of them
            val orderedReferencePoints = referencePointsMetrics.sortedWith(MultiKeyComparator(2)).toMutableList()

            // The triangle coefficients are only computed for exactly three points; with any other
            // count this block is skipped.
            if (orderedReferencePoints.size == 3) {
                val xyCoordinates = orderedReferencePoints.map { it.xy }
                val metricsCoordinates = orderedReferencePoints.map { it.metrics }


                // calculate barycentric triangle for XY and Metrics
                val pointA = xyCoordinates[0]
                val pointB = xyCoordinates[1]
                val pointC = xyCoordinates[2]
                val metricsA = metricsCoordinates[0]
                val metricsB = metricsCoordinates[1]
                val metricsC = metricsCoordinates[2]
                // These coefficients are Cramer's-rule numerators for the affine map between xy
                // and metrics, and area is the shared denominator (twice the signed area). The map
                // is local and not used after this block.
                val barycentricTriangles = mapOf(
                    "xy" to ByrocentricTriangle(
                        vectors = listOf(
                            metricsA.x * (pointB.y - pointC.y) + metricsB.x * (pointC.y - pointA.y) + metricsC.x * (pointA.y - pointB.y),
                            pointA.x * (metricsB.x - metricsC.x) + pointB.x * (metricsC.x - metricsA.x) + pointC.x * (metricsA.x - metricsB.x),

                            metricsA.x * (pointB.x * pointC.y - pointC.x * pointB.y) + metricsB.x * (pointC.x * pointA.y - pointA.x * pointC.y) + metricsC.x * (
                                    pointA.x * pointB.y - pointB.x * pointA.y
                            ),
                            metricsA.y * (pointB.y - pointC.y) + metricsB.y * (pointC.y - pointA.y) + metricsC.y * (pointA.y - pointB.y),
                            pointA.x * (metricsB.y - metricsC.y) + pointB.x * (metricsC.y - metricsA.y) + pointC.x * (metricsA.y - metricsB.y),
                            metricsA.y * (pointB.x * pointC.y - pointC.x * pointB.y) + metricsB.y * (
                                    pointC.x * pointA.y - pointA.x * pointC.y
                            ) + metricsC.y * (pointA.x * pointB.y - pointB.x * pointA.y)
                        ).chunked(2).map { Coordinate(it[0], it[1]) },

                        scale = pointA.x * (pointB.y - pointC.y) + pointB.x * (pointC.y - pointA.y) + pointC.x * (pointA.y - pointB.y)
                    ),
                    "metrics" to ByrocentricTriangle(
                        vectors = listOf(
                            pointA.x * (metricsB.y - metricsC.y) + pointB.x * (metricsC.y - metricsA.y) + pointC.x * (metricsA.y - metricsB.y),
                            metricsA.x * (pointB.x - pointC.x) + metricsB.x * (pointC.x - pointA.x) + metricsC.x * (pointA.x - pointB.x),
                            pointA.x * (metricsB.x * metricsC.y - metricsC.x * metricsB.y) + pointB.x * (
                                    metricsC.x * metricsA.y - metricsA.x * metricsC.y
                            ) + pointC.x * (metricsA.x * metricsB.y - metricsB.x * metricsA.y),
                            pointA.y * (metricsB.y - metricsC.y) + pointB.y * (metricsC.y - metricsA.y) + pointC.y * (metricsA.y - metricsB.y),
                            metricsA.x * (pointB.y - pointC.y) + metricsB.x * (pointC.y - pointA.y) + metricsC.x * (pointA.y - pointB.y),
                            pointA.y * (metricsB.x * metricsC.y - metricsC.x * metricsB.y) + pointB.y * (
                                    metricsC.x * metricsA.y - metricsA.x * metricsC.y
                            ) + pointC.y * (metricsA.x * metricsB.y - metricsB.x * metricsA.y)
                        ).chunked(2).map { Coordinate(it[0], it[1]) },

                        scale = metricsA.x * (metricsB.y - metricsC.y) + metricsB.x * (metricsC.y - metricsA.y) + metricsC.x * (metricsA.y - metricsB.y)
                    )
                )
            }
            // The calibration is built from the geo reference points, whatever the count, not from
            // the triangle coefficients.
            val updatedCalibration = HaversineGeoReferenceService(
                points = ArrayList(refPoints),
                scale = fixedHeight
            )

            // Set updatedCalibration as the new calibration object !
            calibration = updatedCalibration
        }
    }

    /**
     * Loads the calibration for a given floor using reference points and metrics.
     *
     * @param floorName Identifies the floor whose data will be loaded.
     */
    fun loadFloor(floorName: String) {
        // Find the floor in the selected building
        val wsaFloor = ProjectSelectionState.findFloorInSelectedBuilding(floorName)
        // An unknown floor name leaves the current calibration unchanged.
        if (wsaFloor != null) {

            // Extract reference points (geo <-> XY pairs)
            val refPoints = wsaFloor.attributes?.layout?.referencePoints?.map { point ->
                GeoReferencePoint(geo = Coordinate(point.lat, point.lon), xy = Coordinate(point.x, point.y))
            }

            if (refPoints != null) {
                // The lambda never returns null, so mapNotNull keeps every point.
                val referencePoints = refPoints.mapNotNull { point ->
                    MetricsReferencePoint(
                        metrics = Coordinate(
                            point.geo.y * 6378.137e3 * Math.PI / 180.0,
                            ln(tan((point.geo.x + 90.0) * Math.PI / 360.0)) / 0.017453292519943295 * 111319.49079327358
                        ),
                        xy = point.xy)
                }

                // The layout height is passed to the calibration as its height; a missing height
                // becomes 0.0.
                val layoutHeight = wsaFloor.attributes?.layout?.height?.toDouble() ?: 0.0
                // As in updateCalibration, the triangles are only built for exactly three points
                // and are not kept.
                referencePoints.sortedWith(MultiKeyComparator(2)).toMutableList().let { sortedReferencePoints ->
                    if (sortedReferencePoints.size == 3) {
                        val xyCoordinates = sortedReferencePoints.map { it.xy }
                        val metricsCoordinates = sortedReferencePoints.map { it.metrics }
                        // calculate barycentric triangle for XY and Metrics
                        val pointA = xyCoordinates[0]
                        val pointB = xyCoordinates[1]
                        val pointC = xyCoordinates[2]
                        val metricsA = metricsCoordinates[0]
                        val metricsB = metricsCoordinates[1]
                        val metricsC = metricsCoordinates[2]
                        val barycentricTriangles = mapOf(
                            "xy" to ByrocentricTriangle(
                                scale = pointA.x * (pointB.y - pointC.y) + pointB.x * (pointC.y - pointA.y) + pointC.x * (pointA.y - pointB.y),

                                vectors = listOf(
                                    metricsA.x * (pointB.y - pointC.y) + metricsB.x * (pointC.y - pointA.y) + metricsC.x * (pointA.y - pointB.y),
                                    pointA.x * (metricsB.x - metricsC.x) + pointB.x * (metricsC.x - metricsA.x) + pointC.x * (metricsA.x - metricsB.x),

                                    metricsA.x * (pointB.x * pointC.y - pointC.x * pointB.y) + metricsB.x * (pointC.x * pointA.y - pointA.x * pointC.y) + metricsC.x * (
                                            pointA.x * pointB.y - pointB.x * pointA.y
                                            ),
                                    metricsA.y * (pointB.y - pointC.y) + metricsB.y * (pointC.y - pointA.y) + metricsC.y * (pointA.y - pointB.y),
                                    pointA.x * (metricsB.y - metricsC.y) + pointB.x * (metricsC.y - metricsA.y) + pointC.x * (metricsA.y - metricsB.y),
                                    metricsA.y * (pointB.x * pointC.y - pointC.x * pointB.y) + metricsB.y * (
                                            pointC.x * pointA.y - pointA.x * pointC.y
                                            ) + metricsC.y * (pointA.x * pointB.y - pointB.x * pointA.y)
                                ).chunked(2).map { Coordinate(it[0], it[1]) }
                            ),
                            "metrics" to ByrocentricTriangle(
                                scale = metricsA.x * (metricsB.y - metricsC.y) + metricsB.x * (metricsC.y - metricsA.y) + metricsC.x * (metricsA.y - metricsB.y),

                                vectors = listOf(
                                    pointA.x * (metricsB.y - metricsC.y) + pointB.x * (metricsC.y - metricsA.y) + pointC.x * (metricsA.y - metricsB.y),
                                    metricsA.x * (pointB.x - pointC.x) + metricsB.x * (pointC.x - pointA.x) + metricsC.x * (pointA.x - pointB.x),
                                    pointA.x * (metricsB.x * metricsC.y - metricsC.x * metricsB.y) + pointB.x * (
                                            metricsC.x * metricsA.y - metricsA.x * metricsC.y
                                            ) + pointC.x * (metricsA.x * metricsB.y - metricsB.x * metricsA.y),
                                    pointA.y * (metricsB.y - metricsC.y) + pointB.y * (metricsC.y - metricsA.y) + pointC.y * (metricsA.y - metricsB.y),
                                    metricsA.x * (pointB.y - pointC.y) + metricsB.x * (pointC.y - pointA.y) + metricsC.x * (pointA.y - pointB.y),
                                    pointA.y * (metricsB.x * metricsC.y - metricsC.x * metricsB.y) + pointB.y * (
                                            metricsC.x * metricsA.y - metricsA.x * metricsC.y
                                            ) + pointC.y * (metricsA.x * metricsB.y - metricsB.x * metricsA.y)
                                ).chunked(2).map { Coordinate(it[0], it[1]) }
                            )
                        )
                    }

                }
                // Set the calibration directly on our viewModel property
                calibration = HaversineGeoReferenceService(
                    points = ArrayList(refPoints),
                    scale = layoutHeight
                )
            }
        }
    }

    /**
     * These helpers use no instance state, so they are static and can be called without a
     * calibration.
     */
    companion object {
        // Helper to compute polygon centroid (area-weighted) for a list of points.
        @JvmStatic
        fun polygonCentroid(coordinates: List<Pair<Double, Double>>): Pair<Double, Double> {
            // The loop below wraps around, so the closed ring is not used
            if (coordinates.first() != coordinates.last()) coordinates + coordinates.first()

            // The shoelace sums are taken relative to coordinates[0]; this keeps the values small
            // for geo coordinates, which lowers rounding error.
            var area = 0.0
            var centroidX = 0.0
            var centroidY = 0.0
            // The statement above throws NoSuchElementException on an empty list and discards the
            // list it builds, so n counts the input points as given. A closed ring adds a
            // zero-length edge, which contributes a cross of zero.
            val n = coordinates.size

            // The index wraps, so for i == 0 the edge from the last point back to the first is
            // included.
            for (i in 0 until n) {
                // p1 is the previous point, p2 the current point
                val p1 = coordinates[if (i == 0) n - 1 else i - 1]
                val p2 = coordinates[i]
                // Compute partial area factor using shoelace formula
                val cross = (p1.first - coordinates[0].first) * (p2.second - coordinates[0].second) -
                        (p2.first - coordinates[0].first) * (p1.second - coordinates[0].second)
                // Each cross is twice the signed area of the triangle (coordinates[0], p1, p2).
                // For the unit square starting at (0,0), the total is 2.
                area += cross
                // Accumulate centroid components
                centroidX += (p1.first + p2.first - 2 * coordinates[0].first) * cross
                // Uses the offsets from coordinates[0], so the 2*origin terms cancel the origin
                // that is added back in the return.
                centroidY += (p1.second + p2.second - 2 * coordinates[0].second) * cross
            }
            // Normalize by 3*area factor to get the area-weighted centroid
            val areaFactor = 3 * area
            // A degenerate polygon (collinear points or a single point) has area 0, so this
            // returns NaN or infinity. For the unit square: 2*cross sum = 2 gives areaFactor 6,
            // centroid sums 3 each, result (0.5, 0.5).
            return Pair(
                coordinates[0].first + centroidX / areaFactor,
                coordinates[0].second + centroidY / areaFactor
            )
        }

        // Converts a WKT-like geo shape into a list of coordinate pairs
        // for "POLYGON((...))" and "POINT(...)" formats.
        @JvmStatic
        fun parseGeoShape(geoShape: String): List<Pair<Double, Double>> {
            // Remove any parentheses to simplify splitting
            val cleaned = geoShape.replace("(", "").replace(")", "")
            // The prefix is tested on the raw string, so leading whitespace gives an empty list.
            return when {
                // POLYGON: split by commas, each item "lon lat"
                geoShape.startsWith("POLYGON") -> {
                    cleaned.replace("POLYGON", "").trim().split(",").map {
                        // Each pair is "lon lat"; a pair with fewer than two numbers throws.
                        val (lon, lat) = it.trim().split(" ").map { s -> s.trim().toDouble() }
                        lon to lat
                    }
                }
                // POINT: "lon lat"
                geoShape.startsWith("POINT") -> {
                    val coords = cleaned.replace("POINT", "").trim().split(" ").map { it.trim().toDouble() }
                    // Returns a one-element list in lon, lat order.
                    listOf(coords[0] to coords[1])
                }
                else -> emptyList()
            }
        }
    }
}
