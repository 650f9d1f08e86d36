package lightingdata

/** A light's settings as the backend sends them (Gson). */
data class RemoteLightingSettings(
    val color_channels: List<RemoteColorChannel>,
    val mode: String?,
    val emergency_mode: String?,
    val environment: String?,
    val color_engine: String?
)

/**
 * One colour channel; every field may be null, including level and enabled.
 */
data class RemoteColorChannel(val channel: Int?, val color: String?, val level: Int?, val enabled: Boolean?)
