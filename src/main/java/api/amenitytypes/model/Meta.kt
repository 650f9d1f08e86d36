/*
 * Response metadata; totalResourceCount stays null when the JSON omits it.
 */
package api.amenitytypes.model

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("totalResourceCount")
    val totalResourceCount: Int?
)
