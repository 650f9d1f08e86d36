/*
 * Holds an optional total resource count, null when absent.
 */
package app.meetingroom

data class WsaMeta(
    val totalResourceCount: Int? = null
)
