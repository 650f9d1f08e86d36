/*
 * Carries a single optional self link string, null unless supplied.
 */
package app.poi.model

data class IncludedLinks(var self: String? = null)
