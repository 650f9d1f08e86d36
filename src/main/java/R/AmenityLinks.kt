/*
 * Holds one optional self link string for an amenity record.
 */
package R

data class AmenityLinks(
    val self: String?
)
