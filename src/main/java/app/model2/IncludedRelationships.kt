/*
 * Gson-mapped relationship links of an included resource to its site, floors and project, each
 * optional.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class IncludedRelationships(
    @SerializedName("site")
    val site: IncludedSite?,
    @SerializedName("floors")
    val floors: IncludedFloors?,
    @SerializedName("project")
    val project: IncludedProject?
)
