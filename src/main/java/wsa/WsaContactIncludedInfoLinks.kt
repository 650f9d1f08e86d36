/*
 * Holds the optional self link string referenced from WsaContactIncludedInfo.links.
 */
package wsa

data class WsaContactIncludedInfoLinks(
	var self: String? = null
)
