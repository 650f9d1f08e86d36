/*
 * Bare floor reference by id and type only; the floor's fields are not carried.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiDetailsFloorData(

    @SerializedName("id")
    val id: String?,

    @SerializedName("type")
    val type: String?
)
