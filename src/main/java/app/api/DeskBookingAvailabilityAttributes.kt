/*
 * Availability query window as nullable start and end strings plus a non-null, untyped poiUuids
 * list.
 */
package app.api

data class DeskBookingAvailabilityAttributes(
    val start: String?,
    val end: String?,
    val poiUuids: ArrayList<Any>
)
