/*
 * Paging metadata for a POI type list; totalResourceCount is null when the key is missing.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiTypesMeta(

    @SerializedName("totalResourceCount")
    val totalResourceCount: Int?
)
