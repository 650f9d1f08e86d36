/*
 * Gson model whose data key carries a RequestData2 desk booking configuration.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class PostDeskBookingConfigurationApi(
    @field:SerializedName("data")
    val data: RequestData2?
)
