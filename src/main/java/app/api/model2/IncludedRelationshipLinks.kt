/*
 * Holds the self and related link strings of a relationship, either of which may be null.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class IncludedRelationshipLinks(

    @SerializedName("self")
    val self: String?,

    @SerializedName("related")
    val related: String?
)
