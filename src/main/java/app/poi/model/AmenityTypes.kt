/*
 * Holds an amenity type's identifiers, name, code and icon; every field may be null.
 */
package app.poi.model

data class AmenityTypes(
        val uuid: String?,
        val name: String?,
        val code: String?,
        val projectUuid: String?,
        val icon: String?,
        val floorUuid: String?,
        val poiTypeCategories: String?)
