/*
 * Holds an optional self link for a place; defaults to null.
 */
package app.api

data class PoiLinks (
    var self :  String? =null,
)
