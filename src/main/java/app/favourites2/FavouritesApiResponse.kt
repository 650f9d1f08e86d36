/*
 * Gson maps the poiUuids JSON key into this list of strings.
 */
package app.favourites2

import com.google.gson.annotations.SerializedName

data class FavouritesApiResponse(
    @SerializedName("poiUuids") val poiUuids: List<String>
)
