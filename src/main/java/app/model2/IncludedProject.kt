/*
 * Gson-mapped wrapper holding the self and related links for project.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class IncludedProject(
    @SerializedName("links")
    val links: IncludedRelationshipsLinks?
)
