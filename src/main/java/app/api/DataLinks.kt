/*
 * Holds one nullable self link string; as a data class, equality compares that string alone.
 */
package app.api

data class DataLinks(
    val self: String?
)
