/*
 * Wraps an amenity's nullable self link in its own record.
 */
package amenity

data class WsaAmenityLinks(
val self: String?
)
