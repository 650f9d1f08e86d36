/*
 * Pairs an untyped list of POI type entries with optional metadata.
 */
package app.common

data class PoiTypesModel(
	val data: ArrayList<*>,
	val meta: Meta?
)
