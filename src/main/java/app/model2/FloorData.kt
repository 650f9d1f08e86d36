/*
 * Gson-mapped reference holding a type tag and an id, either of which may be null.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class FloorData(
    @SerializedName("type")
    val type: String?,
    @SerializedName("id")
    val id: String?
)
