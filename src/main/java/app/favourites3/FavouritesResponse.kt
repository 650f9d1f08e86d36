package app.favourites3

/**
 * Carries a mutable list of POI UUID strings, compared by value.
 */
data class FavouritesResponse(val poiUuids: MutableList<String>)
