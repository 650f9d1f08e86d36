/*
 * Gson model of a desk booking request body: its type and attributes.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class PostDeskBookingRequestsApiData(
    @field:SerializedName("type")
    val type: String?,
    @field:SerializedName("attributes")
    val attributes: PostDeskBookingRequestsAttributes?
)
