/*
 * Gson model of one site resource with its id, type, attributes and building relationships; any
 * key missing from the JSON leaves its field null.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class SiteApiResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: SiteApiAttributes?,
    @SerializedName("relationships")
    val relationships: SiteApiRelationships?
)
