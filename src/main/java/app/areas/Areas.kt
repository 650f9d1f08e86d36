package app.areas

import com.google.gson.annotations.SerializedName

/**
 * Data class for holding an area of [TemperatureControlAreasForFloorApiResponse] JSON.
 */
data class Areas(
  @SerializedName("id")
  val id: String,
  @SerializedName("name")
  val name: String,
  @SerializedName("roomType")
  val roomType: String?,
  @SerializedName("geoShape")
  val geoShape: String?,
  @SerializedName("currentAreaLevel")
  val currentAreaLevel: CurrentAreaLevel,
  @SerializedName("allowedOffset")
  val allowedOffset: Int?
)
