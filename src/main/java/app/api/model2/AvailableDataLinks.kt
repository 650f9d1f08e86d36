/*
 * Carries the self link string of the availability data, read by Gson.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class AvailableDataLinks(
    @SerializedName("self")
    val self: String?
)
