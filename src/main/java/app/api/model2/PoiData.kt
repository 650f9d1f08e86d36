/*
 * Gson model identifying a point of interest by id and type.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class PoiData(
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("type")
    val type: String?
)
