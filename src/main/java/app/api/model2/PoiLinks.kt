/*
 * Gson model of a POI list's links object, holding only self.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class PoiLinks(
    @field:SerializedName("self")
    val self: String?
)
