/*
 * Holds the optional self link of an included record.
 */
package app.desk.booking

data class WsaIncludedLinks(

	var self: String? = null
)
