/*
 * Top-level detail record: id and type identify it, attributes holds its fields, relationships
 * points to its floor, and links holds its URL.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiDetailsData(

    @SerializedName("id")
    val id: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("attributes")
    val attributes: PoiDetailsAttributes?,

    @SerializedName("relationships")
    val relationships: PoiDetailsRelationships?,

    @SerializedName("links")
    val links: PoiDetailsLinks?

)
