/*
 * Holds a contact's photo URL and name parts; any field may be null.
 */
package wsa

data class WsaContactIncludedInfoAttributes(
	var thumbnailPhotoUrl: String? = null,
	var displayName: String? = null,
	var surname: String? = null,
	var givenName: String? = null
)
