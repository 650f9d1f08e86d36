/*
 * Holds a nullable self link for an API resource.
 */
package app.api

data class Links(var self: String? = null)
