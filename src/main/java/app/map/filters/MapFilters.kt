/*
 * Holds the map's filter state in one mutable data class. It keeps the catalogues of available
 * meeting-room, desk, facility and neighbourhood filters, the applied selections as Int lists, and
 * an on/off toggle for each advanced filter group.
 */
package app.map.filters

import app.poi.model.AmenityTypes
import app.poi.model.WsaPoiTypesData
import app.api.model.ApiData

/**
 * A fresh instance has both initialization flags false and every list empty, so nothing is loaded
 * or applied yet. The shown code does not link the applied Int lists to the catalogue objects.
 */
data class MapFilters(
    var isFiltersInitialized: Boolean = false,
    var isNeighbourHoodsInitialized: Boolean = false,
    val meetingRoomOptions: MeetingRoomOptions = MeetingRoomOptions(),
    val deskOptions: app.map.filters.DeskOptions = app.map.filters.DeskOptions(),
    var allAdvancedMrFilters: MutableList<AmenityTypes> = mutableListOf(),
    var allAdvancedDeskFilters: MutableList<AmenityTypes> = mutableListOf(),
    var allFacilities: MutableList<WsaPoiTypesData?> = mutableListOf(),
    var allNeighbourHoodFilters: MutableList<ApiData> = mutableListOf(),

    var appliedAdvancedMrFilters: ArrayList<Int> = arrayListOf(),
    var appliedAdvancedDeskFilters: ArrayList<Int> =  arrayListOf(),
    var appliedFacilities: ArrayList<Int> = arrayListOf(),
    var appliedNeighbourHoodFilters: ArrayList<Int> = arrayListOf(),

    var isMrAdvancedFilterToggledOn: Boolean = false,
    var isDesksAdvancedFilterToggledOn: Boolean = false,
    var isNeighborHoodFilterToggledOn: Boolean = false
)
