/*
 * Gson-parsed type and id pair for a site, both nullable.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class SiteData(
    @SerializedName("type")
    val type: String?,
    @SerializedName("id")
    val id: String?
)
