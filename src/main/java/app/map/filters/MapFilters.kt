package app.map.filters

/**
 * Every instance starts with its own empty lists. copy() reuses the same list objects, so changing
 * a list through one copy changes it in the other.
 */
data class MapFilters(
    var isFiltersInitialized: Boolean = false,
    var isNeighbourHoodsInitialized: Boolean = false,
    val meetingRoomOptions: MeetingRoomOptions = MeetingRoomOptions(),
    val deskOptions: app.map.filters.DeskOptions = app.map.filters.DeskOptions(),
    var allAdvancedMrFilters: MutableList<Any> = mutableListOf(),
    var allAdvancedDeskFilters: MutableList<Any> = mutableListOf(),
    var allFacilities: MutableList<Any> = mutableListOf(),
    var allNeighbourHoodFilters: MutableList<Any> = mutableListOf(),

    var appliedAdvancedMrFilters: ArrayList<Any> = arrayListOf(),
    var appliedAdvancedDeskFilters: ArrayList<Any> =  arrayListOf(),
    var appliedFacilities: ArrayList<Any> = arrayListOf(),
    var appliedNeighbourHoodFilters: ArrayList<Any> = arrayListOf(),

    var isMrAdvancedFilterToggledOn: Boolean = false,
    var isDesksAdvancedFilterToggledOn: Boolean = false,
    var isNeighborHoodFilterToggledOn: Boolean = false
)
