package app.contacts

/**
 * WsaContactsLinks class definition
 * <pre>Links for Wsa Contacts Response</pre>
 *
 * @property self : SelfLink.
 */
data class WsaContactsLinks(
    val self: String?,
)
