/*
 * Groups a request's attendee and poi parts, and either one may be null.
 */
package app.meetingroom

data class RequestRelationships2(
    val attendees: RequestAttendees2?,
    val poi:RequestPoi2?
)
