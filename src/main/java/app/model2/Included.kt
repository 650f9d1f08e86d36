/*
 * Gson-mapped included resource with id, type tag, attributes and relationships, reusing the
 * FloorRelationships2 shape.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Included(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: Attributes?,
    @SerializedName("relationships")
    val relationships: FloorRelationships2?
)
