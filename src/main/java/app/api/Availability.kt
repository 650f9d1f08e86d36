/*
 * Holds a place's id and whether it is available; both may be null.
 */
package app.api

data class Availability(
    var poiId: String? = null,
    var available: Boolean? = null
)
