/*
 * Immutable record of optional UUID, name and project UUID strings.
 */
package app.common

data class Neighbourhood(
    val UUID: String? = null,
    val name: String? = null,
    val projectUUID: String? = null
)
