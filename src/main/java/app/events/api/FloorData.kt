/*
 * Gson reference to a floor by id and type; both may be absent.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class FloorData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?
)
