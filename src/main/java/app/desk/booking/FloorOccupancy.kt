/*
 * Holds a floor's identifier, display name and integer occupancy value.
 */
package app.desk.booking

data class FloorOccupancy(
    val floorUuid: String,
    val floorName: String,
    val occupancy: Int
)
