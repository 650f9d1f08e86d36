/*
 * Holds a building's attributes as Gson reads them: metadata, name, geographic location and
 * thumbnail URL, all nullable.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class BuildingApiAttributes(
    @SerializedName("metadata") var metadata: MetadataBuildings?,
    @SerializedName("name") var name: String?,
    @SerializedName("location") var location: Location?,
    @SerializedName("thumbnailUrl") var thumbnailUrl: String?
)
