package app.favourites3

/**
 * Carries a single nullable POI UUID string, compared by value.
 */
data class AddFavouritesResponse(
    val poiUuid: String?
) {

}
