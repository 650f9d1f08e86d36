package contacts.model

/**
 * Holds the optional total resource count of a contacts response.
 */
data class ContactsMeta (
    val totalResourceCount: Int?
)
