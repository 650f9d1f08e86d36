package app.config

/** The runtime configuration of the app for a floor: update notice and whether the feature is enabled. */
data class SoftwareRuntimeConfig(
    val version: String?,
    val forceUpdate: Boolean?,
    val title: String?,
    val message: String?,
    val enabled: Boolean?
)
