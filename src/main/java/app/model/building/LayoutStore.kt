package app.model.building

/**
 * Describes a floor layout: image, thumbnail and tile links, tile type, processed flag, width,
 * height and reference points; any field may be null.
 */
data class LayoutStore(
    val uuid: String?,
    val name: String?,
    val url: String?,
    val thumbnailUrl: String?,
    val tilesUrl: String?,
    val tilesType: String?,
    val processed: Boolean?,
    val width: Int?,
    val height: Int?,
    val referencePoints: List<ReferencePointsStore>?,
)
