/*
 * Links a booking request to one POI, serialized under the key poi.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class RequestRelationships2(
    @SerializedName("poi")
    val poi: RequestPoi2?
) {
    override fun toString(): String = "RequestRelationships(poi=$poi)"
}
