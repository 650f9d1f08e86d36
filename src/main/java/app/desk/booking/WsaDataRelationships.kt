/*
 * Wraps a nullable WsaPois value under the pois relationship.
 */
package app.desk.booking

data class WsaDataRelationships
(
    var pois: WsaPois?
)
