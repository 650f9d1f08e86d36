/*
 * Pairs a contact's id and type with its attribute and link objects, all optional.
 */
package wsa

data class WsaContactIncludedInfo(
	var id: String? = null,
	var type: String? = null,
	var attributes: WsaContactIncludedInfoAttributes? = null,
	var links: WsaContactIncludedInfoLinks? = null
)
