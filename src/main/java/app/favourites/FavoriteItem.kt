/*
 * Holds one favourite point of interest: fixed identity, type, amenity, capacity, contact and
 * floor fields, plus mutable display state such as floor name, availability, start time and option
 * visibility.
 */
package app.favourites

data class FavoriteItem(
    val poiUuid: String?,
    val poiName: String?,
    val poiTypeCode: String?,
    val poiCategoryCode: String?,
    val amenityTypeNames: ArrayList<String>?,
    val capacity: Int?,
    val email: String?,
    val floorUuid: String?,
    var floorName: String? = null,
    var availabilityString: String? = null,
    var availableMinutes: Long = 0L,
    var startTime: String? = null,
    var showDeskOption: Boolean? = false,
    var showRemove: Boolean? = null,
    val bookable: Boolean?
)
