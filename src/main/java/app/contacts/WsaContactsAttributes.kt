package app.contacts

/**
 * WsaContactsAttributes class definition
 * <pre>Attribute for Wsa Contacts Data</pre>
 *
 * @property thumbnailPhotoUrl : thumbnail Url.
 * @property displayName      : Display Name.
 * @property surname          : Surname.
 * @property givenName        : GivenName.
 */
data class WsaContactsAttributes(
    val thumbnailPhotoUrl: String?,
    val displayName: String?,
    val surname: String?,
    val givenName: String?,
)
