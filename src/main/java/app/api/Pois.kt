/*
 * Wraps an untyped list of place entries with optional links.
 */
package app.api

data class Pois(
    var data: ArrayList<Any>,
    var links: PoiLinks? = null,
    )
