/*
 * Named preset for V2 areas, with the same keys as Presets.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class PresetsV2(
    @SerializedName("name")
    val name: String?,

    @SerializedName("level")
    val level: String?
)
