/*
 * Holds a scale value together with a list of coordinates.
 */
package app.geometry

data class ByrocentricTriangle(
    val scale: Double,
    val vectors: List<Coordinate>
) {

}
