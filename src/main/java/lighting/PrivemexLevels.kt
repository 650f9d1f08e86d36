package lighting

import com.google.gson.annotations.SerializedName

/**
 * Same fields as AreaPrivemexLevel, listed in a different order; both are parsed by key.
 */
data class PrivemexLevels(
    @SerializedName("privemexID")
    val privemexID: String?,

    @SerializedName("privemexLevel")
    val privemexLevel: String?,

    @SerializedName("privemexType")
    val privemexType: String?
)
