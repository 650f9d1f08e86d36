/*
 * Groups a building's name, location, thumbnail link and metadata, all optional.
 */
package app.model.building

data class BuildingAttributes(
    var metadata: MetadataBuilding? = null,
    var name: String? = null,
    var location: LocationStore? = null,
    var thumbnailUrl: String? = null,
)
