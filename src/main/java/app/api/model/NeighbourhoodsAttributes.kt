/*
 * Attributes of one neighbourhood item; floorUuid is typed Any?, so Gson keeps whatever JSON type
 * arrives.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class NeighbourhoodsAttributes(
    @SerializedName("name") val name: String?,
    @SerializedName("floorUuid") val floorUuid: Any?,
    @SerializedName("projectUuid") val projectUuid: String?,
)
