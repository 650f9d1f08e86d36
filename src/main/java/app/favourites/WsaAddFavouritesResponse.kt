/*
 * Response body with one favourite's poi uuid, null until set.
 */
package app.favourites

data class WsaAddFavouritesResponse(
    var poiUuid: String? = null
)
