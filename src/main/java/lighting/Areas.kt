/*
 * Describes one lighting area as Gson reads it: identifiers, presets, and current area and
 * privemex levels. Presets has a non-null type, but Gson can still leave it null when the key is
 * missing.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class Areas(
    @SerializedName("name")
    val name: String?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("buildingUuid")
    val buildingUuid: String?,

    @SerializedName("presets")
    val presets: ArrayList<Presets?>,

    @SerializedName("currentAreaLevel")
    val currentAreaLevel: CurrentAreaLevel?,

    @SerializedName("currentAreaPrivemexLevels")
    val currentAreaPrivemexLevels: CurrentAreaPrivemexLevels?
)
