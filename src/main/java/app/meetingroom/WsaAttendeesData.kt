/*
 * Holds an attendee reference whose type the public constructor sets.
 */
package app.meetingroom

data class WsaAttendeesData private constructor(
    val type: String?,
    val id: String?
) {

    /**
     * Sets type to "contacts".
     */
    constructor(id: String?) : this("contacts", id)
}
