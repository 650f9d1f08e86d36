/*
 * Gson model that holds the "data" list of site references.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class Sites(
    @SerializedName("data")
    val data: ArrayList<SiteData>
)
