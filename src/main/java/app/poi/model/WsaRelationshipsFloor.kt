package app.poi.model

/**
 * Holds an optional, reassignable links object that defaults to null.
 */
data class WsaRelationshipsFloor(var links: WsaRelationshipsLinks? = null)
