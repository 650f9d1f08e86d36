package lighting

import com.google.gson.annotations.SerializedName

/**
 * Like Areas but adds roomType and drops privemex levels; presets may still arrive null despite
 * the non-null type.
 */
data class AreasV2(
    @SerializedName("name")
    val name: String?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("buildingUuid")
    val buildingUuid: String?,

    @SerializedName("roomType")
    val roomType: String?,

    @SerializedName("presets")
    val presets: ArrayList<PresetsV2?>,

    @SerializedName("currentAreaLevel")
    val currentAreaLevel: CurrentAreaLevelV2?
)
