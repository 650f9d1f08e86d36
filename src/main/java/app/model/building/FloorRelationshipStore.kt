package app.model.building

/**
 * Links a floor to its POIs and its building through Data references, both null until set.
 */
data class FloorRelationshipStore(
    var pois: List<Data>? = null,
    var building: Data? = null,
)
