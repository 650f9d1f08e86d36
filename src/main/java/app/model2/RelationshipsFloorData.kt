/*
 * Gson-parsed id and type identifying a related floor, both nullable.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class RelationshipsFloorData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?
)
