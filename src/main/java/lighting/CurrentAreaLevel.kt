/*
 * Pairs an area ID with its current level, both kept as strings.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class CurrentAreaLevel(
    @SerializedName("areaID")
    val areaID: String?,

    @SerializedName("areaLevel")
    val areaLevel: String?
)
