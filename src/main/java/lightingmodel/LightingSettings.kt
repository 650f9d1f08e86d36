/*
 * App-side light settings: RemoteLightingSettings' fields in camelCase, with colorChannels the one
 * non-null property.
 */
package lightingmodel

/** A light's colour channels and modes. */
data class LightingSettings(
    val colorChannels: List<ColorChannel>,
    val mode: String?,
    val emergencyMode: String?,
    val environment: String?,
    val colorEngine: String?
)

data class ColorChannel(val channel: Int?, val color: String?, val level: Int?, val enabled: Boolean?)
