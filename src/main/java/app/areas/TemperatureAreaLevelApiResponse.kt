package app.areas

import com.google.gson.annotations.SerializedName

/**
 * Data class for holding a temperature offset response for an area.
 */
data class TemperatureAreaLevelApiResponse(
  @SerializedName("temperatureOffset")
  val temperatureOffset: Int?,
  @SerializedName("allowedOffset")
  val allowedOffset: Int?
)
