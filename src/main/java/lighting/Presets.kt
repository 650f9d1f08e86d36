/*
 * A named preset with its level stored as a string.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class Presets(
    @SerializedName("name")
    val name: String?,

    @SerializedName("level")
    val level: String?
)
