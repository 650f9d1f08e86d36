/*
 * Request value combining a coordinate, search radius, building and optional floor number or
 * identifier.
 */
package app.area

data class GetControlAreaRequest(
    val latitude: Double,
    val longitude: Double,
    val floorNumber: Int?,
    val floorUuid: String?,
    val radius: Double,
    val buildingUuid: String
)
