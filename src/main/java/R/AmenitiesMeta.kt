/*
 * Holds one optional total resource count value for amenity listings.
 */
package R

data class AmenitiesMeta(
    val totalResourceCount: Int?
)
