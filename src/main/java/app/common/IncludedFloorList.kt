/*
 * Pairs optional id and type strings with optional floor attributes.
 */
package app.common

import app.model.building.FloorAttributesStore

data class IncludedFloorList(
    var id: String? = null,
    var type: String? = null,
    var floorAttributesStore: FloorAttributesStore? = null
)
