/*
 * Gson model for a resource's nullable self link from JSON.
 */
package poi.types.api

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("self")
    private val self: String?
)
