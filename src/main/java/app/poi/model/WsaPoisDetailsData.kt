/*
 * Holds a POI's detail record: id, type, attributes, relationships and links, all mutable and
 * nullable.
 */
package app.poi.model

data class WsaPoisDetailsData(
    var id: String?,
    var type: String?,
    var attributes: WsaPoisDetailsDataAttributes?,
    var relationships: WsaPoisDetailsDataRelationships?,
    var links: DataLinks?
)
