/*
 * Gson fills one POI entry of a list response with its id, type, attributes and relationships.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoisData(

        @SerializedName("id")
        val id: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("attributes")
        val attributes: PoisAttributes?,
        @SerializedName("relationships")
        val relationships: Relationships?

)
