/*
 * Holds an optional id and type for a place entry.
 */
package app.api

data class PoisData(
    var id: String? = null,
    var type: String? = null,
)
