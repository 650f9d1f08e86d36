/*
 * Pairs a nullable id with a nullable type, with no behaviour.
 */
package app.meetingroom

data class WsaBaseData(
        val id: String?,
        val type: String?
)
