/*
 * Gson-mapped relationships from a floor to its project, site and buildings, each nullable.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class FloorRelationships2(
    @SerializedName("project")
    val project: ProjectData?,
    @SerializedName("site")
    val site: SiteData?,
    @SerializedName("buildings")
    val buildings: BuildingsData?
) {
    /**
     * The printed label is FloorRelationships, without the 2.
     */
    override fun toString(): String =
        "FloorRelationships(project=$project, site=$site, buildings=$buildings)"
}
