/*
 * Pairs an optional WsaBaseData value with optional self and related links.
 */
package app.meetingroom

data class PoiRelationshipModel(
    val data : WsaBaseData?,
    val links : LinksSelfRelatedModel?
)
