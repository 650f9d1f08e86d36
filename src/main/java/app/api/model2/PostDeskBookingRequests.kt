/*
 * Gson model of one desk booking request resource, with its id, type and request attributes, plus
 * relationships and links typed by the shared app.api classes.
 */
package app.api.model2

import app.api.DataLinks
import app.api.DataRelationships

import com.google.gson.annotations.SerializedName

data class PostDeskBookingRequests(
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("type")
    val type: String?,
    @field:SerializedName("attributes")
    val attributes: PostDeskBookingRequestsAttributes?,
    @field:SerializedName("relationships")
    val relationships: DataRelationships?,
    @field:SerializedName("links")
    val links: DataLinks?
)
