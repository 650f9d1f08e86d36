/*
 * Gson-parsed entry pairing id and type with nested utilization attributes and links, all
 * nullable.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: PoiTypeCategoryUtilizationAttributes?,
    @SerializedName("links")
    val links: Links?
)
