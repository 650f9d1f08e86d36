/*
 * Row data for a floor list: its name, selection state and last-row flag.
 */
package models

data class FloorListItem(
    val floorName: String,
    val isSelected: Boolean,
    val isLast: Boolean
)
