package app.areas

/**
 * Data class for holding a control area request.
 */
data class GetControlAreaRequest(
  val buildingUuid: String,
  val latitude: Double?,
  val longitude: Double?,
  val floorNumber: Int?,
  val floorUuid: String?,
  val radius: Double?
)
