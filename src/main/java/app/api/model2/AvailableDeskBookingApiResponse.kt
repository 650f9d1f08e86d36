/*
 * Top-level object Gson parses; its only field, data, holds the availability result or null.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class AvailableDeskBookingApiResponse(
    @SerializedName("data")
    val data: AvailableDeskBookingData?
)
