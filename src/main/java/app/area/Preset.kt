/*
 * Immutable pair of nullable level and name strings, listed in Area's presets.
 */
package app.area

data class Preset(
    val level: String?,
    val name: String?
)
