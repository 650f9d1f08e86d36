package app.areas

import com.google.gson.annotations.SerializedName

/**
 * Data class for holding a control areas response.
 */
data class TemperatureApiResponse(
  @SerializedName("areas")
  val areas: ArrayList<TAreas>
)
