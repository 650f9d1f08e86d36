package spacedata

/** A space as the backend sends it (Gson). */
data class RemoteSpaceItem(
    val id: String?,
    val type: String?,
    val attributes: RemoteSpaceAttributes?
)

/**
 * floor is a plain string here, not a relationship object.
 */
data class RemoteSpaceAttributes(
    val name: String?,
    val area: Double?,
    val spaceType: String?,
    val floor: String?
)
