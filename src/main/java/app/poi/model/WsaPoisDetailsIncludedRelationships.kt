/*
 * Links to site, floors and project, each starting as an empty instance, not null.
 */
package app.poi.model

data class WsaPoisDetailsIncludedRelationships (

  var site     : WsaRelationshipsSite?     = WsaRelationshipsSite(),
  var floors   : WsaRelationshipsFloor?    = WsaRelationshipsFloor(),
  var project  : WsaRelationshipsProject?  = WsaRelationshipsProject()

)
