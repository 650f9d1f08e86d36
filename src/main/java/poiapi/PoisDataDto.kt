package poiapi

/** One POI of a POI list (Gson). */
data class PoisDataDto(
    val id: String?,
    val type: String?,
    val attributes: PoisAttributesDto?,
    val relationships: PoisRelationshipsDto?
)

/**
 * floor is non-null; its reference may sit directly or nested under data.
 */
data class PoisRelationshipsDto(val floor: RelationDataDto)

// JSON:API gives a relationship as {data: {id, type}}.
data class RelationDataDto(val id: String?, val type: String?, val data: RelationDataDto? = null)
