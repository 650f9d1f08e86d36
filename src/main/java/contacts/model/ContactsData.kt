package contacts.model

/**
 * One contact entry: nullable id, type, attributes and links.
 */
data class ContactsData (
    val id: String?,
    val type: String?,
    val attributes: ContactsAttributes?,
    val links: ContactsLinks?
)
