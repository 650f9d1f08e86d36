/*
 * Gson model of a site reference that carries only an id and a type.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class SiteApiData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?
)
