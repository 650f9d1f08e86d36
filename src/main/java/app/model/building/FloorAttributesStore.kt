package app.model.building

/**
 * Gives a floor's name, its optional number and its layout.
 */
data class FloorAttributesStore(
    val layout: LayoutStore?,
    val name: String?,
    val floorNumber: Int?
)
