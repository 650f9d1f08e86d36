/*
 * Holds an amenity's nullable attributes, with poiTypeCategories left as an untyped list.
 */
package amenity

import java.util.ArrayList

data class WsaAmenityAttributes(
val code: String?,
val floorUuid: String?,
val icon: String?,
val name: String?,
val poiTypeCategories:ArrayList<*>?,
val projectUuid: String?

)
