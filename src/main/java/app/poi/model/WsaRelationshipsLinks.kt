package app.poi.model

/**
 * Holds one read-only self link string that may be null.
 */
data class WsaRelationshipsLinks(val self: String?)
