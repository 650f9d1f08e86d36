package contacts.model

/**
 * Nullable photo URL and name fields describing one contact.
 */
data class ContactsAttributes (
    val thumbnailPhotoUrl: String?,
    val displayName: String?,
    val surname: String?,
    val givenName: String?
)
