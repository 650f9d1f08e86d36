/*
 * Current state of one area: level, color and scene alongside areaLevel, all optional strings read
 * by key through Gson.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class CurrentAreaLevelV2(
    @SerializedName("areaID")
    val areaID: String?,

    @SerializedName("level")
    val level: String?,

    @SerializedName("color")
    val color: String?,

    @SerializedName("scene")
    val scene: String?,

    @SerializedName("areaLevel")
    val areaLevel: String?
)
