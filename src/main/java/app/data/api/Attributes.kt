/*
 * Holds a project's attributes as Gson reads them: site and building counts, metadata and name,
 * each nullable.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class Attributes(

    @SerializedName("siteCount") var siteCount: Int?,
    @SerializedName("metadata") var metadata: ProjectMetadata?,
    @SerializedName("buildingCount") var buildingCount: Int?,
    @SerializedName("name") var name: String?
)
