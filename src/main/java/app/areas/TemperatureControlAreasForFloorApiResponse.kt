package app.areas

import com.google.gson.annotations.SerializedName

/**
 * Data class for holding a control areas for floor response.
 */
data class TemperatureControlAreasForFloorApiResponse(
  @SerializedName("areas")
  val areas: ArrayList<Areas>
)
