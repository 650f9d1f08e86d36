/*
 * Holds the self URL of a POI type entry, or null if absent.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiTypesLinks(

    @SerializedName("self")
    val self: String?
)
