package contacts.model

/**
 * List of ContactsData entries plus optional ContactsMeta for a response.
 */
data class ContactsResponse (
    val data: ArrayList<ContactsData>,
    val meta: ContactsMeta?
)
