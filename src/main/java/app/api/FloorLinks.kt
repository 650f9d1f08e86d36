/*
 * Carries nullable self and related link strings, held in Floor's links field.
 */
package app.api

data class FloorLinks(
    val self: String?,
    val related: String?
)
