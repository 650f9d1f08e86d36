/*
 * Floor relationship of a detail record: a floor reference in data plus its links.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiDetailsFloor(

    @SerializedName("data")
    val data: PoiDetailsFloorData?,

    @SerializedName("links")
    val links: PoiDetailsFloorLinks?
)
