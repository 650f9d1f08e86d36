package app.contacts

/**
 * WsaContactsData class definition
 * <pre>Data for Wsa Contacts Response</pre>
 *
 * @property id : Resource Id.
 * @property type : ResourceType.
 * @property attributes : Attributes.
 * @property links : Links.
 */
data class WsaContactsData(
    val id: String?,
    val type: String?,
    val attributes: WsaContactsAttributes?,
    val links: WsaContactsLinks?,
)
