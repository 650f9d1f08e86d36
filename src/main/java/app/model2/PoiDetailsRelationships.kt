/*
 * Relationships of a detail record; only floor is mapped, and Gson skips other keys.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiDetailsRelationships(

    @SerializedName("floor")
    val floor: PoiDetailsFloor?
)
