/*
 * Immutable event details; every field is nullable, and times are kept as plain strings.
 */
package app.poi.model2

data class WsaEventsAttributes(
    val subject: String?,
    val calendarResourceId: String?,
    val start: String?,
    val end: String?
)
