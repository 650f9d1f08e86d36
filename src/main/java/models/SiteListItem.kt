/*
 * Row data for a site list: its name, selection state and last-row flag.
 */
package models

data class SiteListItem(
    val siteName: String,
    val isSelected: Boolean,
    val isLast: Boolean
)
