/*
 * Carries optional self and related link strings, both defaulting to null.
 */
package app.poi.model

data class DataLinks(
    var self: String? = null,
    var related: String? = null
)
