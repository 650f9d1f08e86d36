package app.poi.model

/**
 * Keeps an optional links object, null by default and mutable afterwards.
 */
data class WsaRelationshipsSite(var links: WsaRelationshipsLinks? = null)
