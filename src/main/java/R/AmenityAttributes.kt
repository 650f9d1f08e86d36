/*
 * Amenity details; the category list and each of its entries may be null.
 */
package R

data class AmenityAttributes(
    val code: String?,
    val floorUuid: String?,
    val icon: String?,
    val name: String?,
    val poiTypeCategories: ArrayList<PoiTypeCategory?>?,
    val projectUuid: String?
)
