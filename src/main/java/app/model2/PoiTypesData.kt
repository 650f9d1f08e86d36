/*
 * One POI type entry: id and type identify it, attributes holds its fields, and links holds its
 * self URL.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiTypesData(
    
    @SerializedName("id")
    val id: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("attributes")
    val attributes: PoiTypesAttributes?,

    @SerializedName("links")
    val links: PoiTypesLinks?
)
