/*
 * Gson-parsed self and related link strings, both nullable.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class RelationshipsFloorLinks(
    @SerializedName("self")
    val self: String?,
    @SerializedName("related")
    val related: String?
)
