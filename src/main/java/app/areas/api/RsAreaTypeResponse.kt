/*
 * Gson-mapped area type record whose analyticsConfiguration holds name/value entries; every field,
 * the list included, is nullable.
 */
package app.areas.api

import com.google.gson.annotations.SerializedName

data class RsAreaTypeResponse(
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("category") val category: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("key") val key: String?,
    @SerializedName("analyticsConfiguration") val analyticsConfiguration: List<RsAreaAnalyticsConfigResponse>?
)
