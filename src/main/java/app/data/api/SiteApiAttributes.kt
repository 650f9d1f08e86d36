/*
 * Gson model of a site's attributes, namely its building count and its name.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class SiteApiAttributes(
    @SerializedName("buildingCount")
    val buildingCount: Int?,
    @SerializedName("name")
    val name: String?
)
