/*
 * Holds an event name with an optional map of nullable property values.
 */
package app.analytics

data class EventDetails  (
    val event: String,
    val properties: Map<String, Any?>?
)
