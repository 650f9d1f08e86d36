package app.areas

import com.google.gson.annotations.SerializedName

/**
 * Data class for holding an area of [TemperatureApiResponse] JSON.
 */
data class TAreas(
  @SerializedName("id") val id: String?,
  @SerializedName("name") val name: String?,
  @SerializedName("currentAreaLevel") val currentAreaLevel: CurrentAreaLevel?,
  @SerializedName("allowedOffset") val allowedOffset: Int?,
  @SerializedName("functionType") val functionType: String?
)
