/*
 * A category nested in the attributes' poiTypeCategories list, with nullable id, name and code.
 */
package api.amenitytypes.model

import com.google.gson.annotations.SerializedName

data class PoiTypeCategories(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("code")
    val code: String?
)
