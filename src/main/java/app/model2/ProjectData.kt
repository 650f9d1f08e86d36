/*
 * Gson-parsed type and id pair for a project, both nullable.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class ProjectData(
    @SerializedName("type")
    val type: String?,
    @SerializedName("id")
    val id: String?
)
