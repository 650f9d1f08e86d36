/*
 * Models one floor resource by id and type, with attributes for its details and a Relationships
 * object.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class FloorApiResponse(
    @SerializedName("id") var id: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("attributes") var attributes: FloorAttributes?,
    @SerializedName("relationships") var relationships: Relationships?
)
