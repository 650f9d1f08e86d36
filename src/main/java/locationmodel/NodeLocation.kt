package locationmodel

/** Where a device node is on its map. */
data class NodeLocation(val name: String?, val x: Double?, val y: Double?)
