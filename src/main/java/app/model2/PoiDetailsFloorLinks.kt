/*
 * Holds the self and related URL strings for the floor relationship, both nullable.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiDetailsFloorLinks(

    @SerializedName("self")
    val self: String?,

    @SerializedName("related")
    val related: String?
)
