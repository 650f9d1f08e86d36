/*
 * Wraps one optional self string, which a no-argument instance leaves null.
 */
package app.common

data class IncludedLinks(
    var self: String? = null
)
