/*
 * Models one building resource by id and type, with details in attributes; the JSON key
 * "relationships" fills the buildingRelationships property.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class BuildingApiResponse(
    @SerializedName("id") var id: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("attributes") var attributes: BuildingApiAttributes?,
    @SerializedName("relationships") var buildingRelationships: BuildingRelationships?
)
