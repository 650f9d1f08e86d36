/*
 * Pairs an id and type with attributes, relationships and links; those three start as fresh empty
 * instances rather than null, yet remain nullable.
 */
package app.poi.model

data class WsaPoisDetailsIncluded (

  var id            : String?                              = null,
  var type          : String?                              = null,
  var attributes    : WsaPoisDetailsIncludedAttributes?    = WsaPoisDetailsIncludedAttributes(),
  var relationships : WsaPoisDetailsIncludedRelationships? = WsaPoisDetailsIncludedRelationships(),
  var links         : IncludedLinks?                       = IncludedLinks()

)
