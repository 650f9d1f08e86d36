/*
 * Pairs an untyped, nullable attendee list with optional self and related links.
 */
package app.meetingroom

data class AttendeesRelationshipModel(
    val data: ArrayList<*>?,
    val links: LinksSelfRelatedModel?
)
