package contacts.model

/**
 * Holds one nullable self link string for a contact.
 */
data class ContactsLinks (
    val self: String?
)
