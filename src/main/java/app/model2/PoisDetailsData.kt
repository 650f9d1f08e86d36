/*
 * One POI entry from a details response. Unlike PoisData, it also carries links and uses the
 * details-specific attributes and relationships types.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoisDetailsData(

        @SerializedName("id")
        val id: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("attributes")
        val attributes: PoisDetailsDataAttributes?,
        @SerializedName("relationships")
        val relationships: PoisDetailsDataRelationships?,
        @SerializedName("links")
        val links: DataLinks?

)
