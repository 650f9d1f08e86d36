package lighting

import com.google.gson.annotations.SerializedName

/**
 * The privemex list and its individual entries may each be null.
 */
data class CurrentAreaPrivemexLevels(
    @SerializedName("areaID")
    val areaID: String?,

    @SerializedName("privemexLevels")
    val privemexLevels: ArrayList<PrivemexLevels?>?
)
