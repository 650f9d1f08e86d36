package app.contacts

/**
 * WsaContactsResponse class definition
 * <pre>Wsa Contacts Response</pre>
 *
 * @property data : Data.
 * @property meta : Meta.
 */
data class WsaContactsResponse(
    val data: ArrayList<WsaContactsData>,
    val meta: WsaContactsMeta?,
)
