package app.areas

import com.google.gson.annotations.SerializedName

/**
 * Data class for holding the current level of an area in JSON.
 */
data class CurrentAreaLevel(
  @SerializedName("temperatureOffset")
  val temperatureOffset: Int?
)
