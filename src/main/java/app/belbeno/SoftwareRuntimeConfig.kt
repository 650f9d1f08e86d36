package app.belbeno

/** The software runtime configuration: the required version and whether the software is enabled. */
data class SoftwareRuntimeConfig(
    val version: String?,
    val forceUpdate: Boolean?,
    val title: String?,
    val message: String?,
    val enabled: Boolean
)
