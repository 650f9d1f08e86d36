/*
 * Gson model of one included POI record; every field is nullable, so a partly filled record still
 * parses.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class PoiApiResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: PoiAttributes?,
    @SerializedName("relationships")
    val relationships: PoiRelationships?

)
