package app.poi.model

/**
 * All fields are mutable and nullable, so instances may be filled in step by step.
 */
data class WsaPoisDetailsData(
    var id: String?,
    var type: String?,
    var attributes: PoisDetailsAttributes?,
    var relationships: PoisDetailsRelationships?,
    var links: DataLinks?
)
