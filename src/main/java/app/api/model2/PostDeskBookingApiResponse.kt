/*
 * Gson model of the response to a desk booking post, wrapping RequestData2.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class PostDeskBookingApiResponse(
    @SerializedName("data")
    val data: RequestData2
)
