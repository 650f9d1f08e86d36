/*
 * One area's ID and level, both parsed as optional strings.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class LightLevelApiResponse(
    @SerializedName("areaID")
    val areaID: String?,

    @SerializedName("areaLevel")
    val areaLevel: String?
)
