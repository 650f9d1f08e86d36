/*
 * Gson wrapper whose data key holds a desk booking request body.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class PostDeskBookingRequestsApiConfiguration(
    @field:SerializedName("data")
    val data: PostDeskBookingRequestsApiData?
)
