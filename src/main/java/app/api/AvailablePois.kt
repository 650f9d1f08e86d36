/*
 * Pairs a non-null, untyped data list with nullable AvailablePoiLinks, so only the links can be
 * absent.
 */
package app.api

data class AvailablePois(
    val data: ArrayList<Any>,
    val links: AvailablePoiLinks?
)
