/*
 * Holds a nullable id and type pair, both defaulting to null.
 */
package app.desk.booking

data class WsaPoisData(
    var id: String? = null,
    var type: String? = null
)
