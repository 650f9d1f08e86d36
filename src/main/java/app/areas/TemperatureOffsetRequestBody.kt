package app.areas

import com.google.gson.annotations.SerializedName

/**
 * Data class for holding a temperature offset request body.
 */
data class TemperatureOffsetRequestBody(
  @SerializedName("temperatureOffset")
  val temperatureOffset : String
)
