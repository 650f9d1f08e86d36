/*
 * Pairs a geographic coordinate with its matching x/y plane coordinate.
 */
package app.geometry

data class GeoReferencePoint(
    val geo: Coordinate,
    val xy: Coordinate,
)
