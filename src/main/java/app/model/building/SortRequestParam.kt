/*
 * Sort request: an attribute key and whether the order is ascending.
 */
package app.model.building

data class SortRequestParam(val isAscending: Boolean, val attributeKey: String)
