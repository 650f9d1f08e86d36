/*
 * Gson model of a site reference with only a nullable id and type.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class SiteData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?
)
