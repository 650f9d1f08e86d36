/*
 * Pairs a place id with its availability flag; either may be null.
 */
package app.api

data class PoisAvailability(
    var poiId: String? = null,
    var available : Boolean? = null
)
