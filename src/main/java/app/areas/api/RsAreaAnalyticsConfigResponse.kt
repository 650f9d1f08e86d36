/*
 * Gson-mapped name/value pair of nullable strings, used in an area type's analytics configuration.
 */
package app.areas.api

import com.google.gson.annotations.SerializedName

data class RsAreaAnalyticsConfigResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: String?
)
