/*
 * Wraps a single optional floor link, null until one is assigned.
 */
package app.poi.model

data class WsaPoisDetailsDataRelationships (

  var floor : RelationshipsFloor2? = null

)
