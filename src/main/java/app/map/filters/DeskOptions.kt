package app.map.filters

/**
 * The chosen entry of a filter's option list, by index; [defaultIndex] is the one a reset restores.
 */
data class DeskOptions(
    var selectedIndex: Int = 0,
    val defaultIndex: Int = 0
)
