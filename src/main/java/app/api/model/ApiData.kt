/*
 * Gson-mapped item of a neighbourhoods response: id, type, attributes and self link, all nullable.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ApiData(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("attributes") val attributes: NeighbourhoodsAttributes?,
    @SerializedName("links") val links: ApiLinks?,
)
