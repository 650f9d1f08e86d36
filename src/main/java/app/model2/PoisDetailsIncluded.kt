/*
 * One included resource from a details response, holding the id, type, attributes, relationships
 * and links that Gson reads.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoisDetailsIncluded(

        @SerializedName("id")
        val id: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("attributes")
        val attributes: IncludedAttributes?,
        @SerializedName("relationships")
        val relationships: IncludedRelationships?,
        @SerializedName("links")
        val links: IncludedLinks?

)
