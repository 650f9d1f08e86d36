/*
 * Holds the entry's self link, read from the JSON "self" key.
 */
package api.amenitytypes.model

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("self")
    val self: String?
)
