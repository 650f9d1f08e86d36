/*
 * Row data for a building list: its name, selection state and last-row flag.
 */
package models

data class BuildingListItem(
    val buildingName: String,
    val isSelected: Boolean,
    val isLast: Boolean
)
