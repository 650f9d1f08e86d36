/*
 * Wraps a list of SiteApiData entries read from the JSON key "data".
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class Buildings(
    @SerializedName("data") var data: ArrayList<SiteApiData>
)
