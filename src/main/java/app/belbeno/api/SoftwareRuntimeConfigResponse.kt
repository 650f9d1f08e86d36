package app.belbeno.api

/** The software runtime configuration as the runtime service sends it (Gson). */
data class SoftwareRuntimeConfigResponse(
    val status: String?,
    val version: String?,
    val forceUpdate: Boolean?,
    val title: String?,
    val message: String?
)
