/*
 * Pairs a metrics coordinate with the x/y coordinate it corresponds to.
 */
package app.geometry

data class MetricsReferencePoint(
    val metrics: Coordinate,
    val xy: Coordinate,
)
