/*
 * Holds a name, an optional floor number and an isLast flag.
 */
package navigation

data class NavigationUi(
    val name: String,
    val floorNumber: Int?,
    val isLast: Boolean
)
