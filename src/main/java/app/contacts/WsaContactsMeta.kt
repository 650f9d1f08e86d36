package app.contacts

/**
 * WsaContactsMeta class definition
 * <pre>Meta data for Wsa Contacts Response</pre>
 *
 * @property totalResourceCount : TotalResourceCount.
 */
data class WsaContactsMeta(
    val totalResourceCount: Int?,
)
