package app.poi.model

/**
 * Holds a reassignable, nullable links object, null when not supplied.
 */
data class WsaRelationshipsProject(var links: WsaRelationshipsLinks? = null)
