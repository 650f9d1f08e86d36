/*
 * Response body whose poiUuids list is replaceable after construction.
 */
package app.favourites

data class WsaFavouritesResponse(var poiUuids: List<String>)
