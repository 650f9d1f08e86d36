/*
 * Wraps a single required floorData value that can be reassigned later.
 */
package app.poi.model

data class WsaPoisRelationshipsStore(var floorData: WsaFloorDataStore)
