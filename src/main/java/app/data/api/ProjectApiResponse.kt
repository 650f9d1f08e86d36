/*
 * Gson model of one project resource with its id, type, attributes and site relationships; any key
 * missing from the JSON leaves its field null.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class ProjectApiResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: Attributes?,
    @SerializedName("relationships")
    val relationships: ProjectRelationships?
)
