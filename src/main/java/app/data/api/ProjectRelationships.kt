/*
 * Gson model that links a project to its sites through the "sites" key.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class ProjectRelationships(
    @SerializedName("sites")
    val sites: Sites?
)
