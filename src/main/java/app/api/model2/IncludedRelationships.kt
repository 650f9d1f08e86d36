/*
 * Groups an included resource's floor with its relationship links, filled by Gson, and either may
 * be null.
 */
package app.api.model2

import app.api.Floor
import com.google.gson.annotations.SerializedName

data class IncludedRelationships(

    @SerializedName("floor")
    val floor: Floor?,

    @SerializedName("includedRelationshipLinks")
    val includedRelationshipLinks: IncludedRelationshipLinks?
)
