package app.model.building

/**
 * Holds one floor's id, type, attributes, POIs and links to its POIs and building.
 */
data class Floor(
    var id: String?,
    var type: String?,
    var attributes: FloorAttributesStore?,
    var poisList: List<Any>,
    var relationship: FloorRelationshipStore?
)
