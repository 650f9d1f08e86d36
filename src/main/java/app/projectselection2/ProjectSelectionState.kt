package app.projectselection2

import android.graphics.Color
import app.booking2.PreferenceKey
import app.location.SortComparator
import app.map.filters.MapFilters
import app.poi.model.WsaPoisDataStore
import app.poi.model3.PoiDetailsUiModel
import app.services.AppServices
import com.rensabex.li.interactworkspace.pcahome.model.WsaLightControlArea
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import mapdetails.MapLocationDetails

/**
 * Session state and cached data for the current application instance.
 */
object ProjectSelectionState {

    // The POIs of the floor shown on the landing map.
    var items: List<PoiDetailsUiModel> = ArrayList()

    var loaded = true

    var dataSettings: WsaPoisDataStore? = null

    // Hex code of the highlight color (its Java getter is renamed: getHighlightColor() is the parsed color)
    @get:JvmName("getHighlightColorHex")
    var highlightColor: String? = "#FF375F"

    // Downloaded marker images of POIs whose type has no built-in icon, by POI id.
    val cache = LinkedHashMap<String, android.graphics.drawable.Drawable>()
    val iconCache get() = cache

    lateinit var selectedProject: WsaProject

    @JvmName("requireSelectedProject")
    fun getSelectedProject(): WsaProject = selectedProject

    /** The selected project, or null before one is selected. */
    fun getSelectedProjectOrNull(): WsaProject? = if (::selectedProject.isInitialized) selectedProject else null

    var metadataCache = MapLocationDetails()

    var refreshPending = false
    val isRefreshPending get() = refreshPending

    // Light control areas of the selected building.
    var floorCache: ArrayList<WsaLightControlArea> = ArrayList()

    @JvmName("requireFloorCache")
    fun getFloorCache(): ArrayList<WsaLightControlArea> = floorCache

    const val SELECTED_BUILDING_KEY = "SELECTED_BUILDING"

    // The building a light control screen works on.
    var selectedBuilding: WsaBuilding? = null
        @JvmName("currentBuilding") get

    // Selected light control category, item and floor.
    var currentFLcntrlCate = 0
    var currentFLcntrlItem = 0
    var currentFloorIndex = 0

    // Light control items (AR identifiers) of each category (AR identifier).
    val lcCategoryToLcItemsArMap = HashMap<String, ArrayList<String>>()

    @JvmName("requireLcCategoryToLcItemsArMap")
    fun getLcCategoryToLcItemsArMap(): HashMap<String, ArrayList<String>> = lcCategoryToLcItemsArMap

    // Temperature control areas of the selected building.
    val buildingCache = ArrayList<WsaTemperatureControlArea>()

    var cachedKey: String? = null

    // Light control areas (siteCache) and temperature control areas (pendingAlerts) shown on the office tab.
    val siteCache = ArrayList<WsaLightControlArea>()

    var enabled = false

    var store = MapFilters()

    // The POIs of the kiosk's floor that the kiosk floor screen offers.
    @JvmField val pendingItems = ArrayList<WsaPoisDataStore?>()

    val pendingAlerts = ArrayList<WsaTemperatureControlArea>()

    fun updatePendingAlertsWithNewCache(list: ArrayList<WsaTemperatureControlArea>) {
        pendingAlerts.clear()
        pendingAlerts.addAll(list)
    }

    var session: PoiDetailsUiModel? = null

    // The remembered POI is read as selectedPoi and cleared as lastSelectedPoi: both are session.
    var selectedPoi: PoiDetailsUiModel?
        get() = session
        set(value) { session = value }
    var lastSelectedPoi: PoiDetailsUiModel?
        get() = session
        set(value) { session = value }

    // POIs opened from the search screen, looked up again by id from its recent searches.
    val selectedIds = ArrayList<PoiDetailsUiModel?>()

    /**
     * Retrieves the highlight color as an integer.
     */
    /** The app's primary colour: the highlight colour. */
    fun primaryColor(): Int = getHighlightColor()

    fun getHighlightColor(): Int {
        var str = highlightColor
        if (str.isNullOrEmpty()) {
            str = "#FF375F"
        }
        // A malformed stored color falls back to the default instead of throwing; null or empty
        // also gets the default.
        try {
            return Color.parseColor(str)
        } catch (e: IllegalArgumentException) {
            return Color.parseColor("#FF375F")
        }
    }

    /**
     * Finds the currently selected site.
     */
    fun getSelectedSite(): WsaSite? {
        val prefs = AppServices.preferences()
        val siteId = prefs.getString(PreferenceKey.SELECTED_SITE_ID)
        // The project is lateinit, so this returns null rather than throwing before one has been
        // selected.
        if (!::selectedProject.isInitialized) return null
        return selectedProject.sitelist.firstOrNull { it.id == siteId }
    }

    /**
     * Finds the currently selected building within the selected site.
     */
    fun getSelectedBuilding(): WsaBuilding? {
        val prefs = AppServices.preferences()
        val buildingId = prefs.getString(PreferenceKey.SELECTED_BUILDING_ID)
        val site = getSelectedSite() ?: return null
        // A building id with no match in the selected site gives null, as does a site whose list
        // is null.
        return site.buildingList?.firstOrNull { building -> building.id == buildingId }
    }

    /**
     * Returns the selected floors of the selected building.
     */
    fun getSelectedFloors(): java.util.ArrayList<WsaFloor> {
        val prefs = AppServices.preferences()
        val set = prefs.getStringSet(PreferenceKey.SELECTED_FLOORS_ID)
        // A missing floor set means no floor is selected, so the result is empty rather than all
        // floors.
        val selectedIds = set?.toList() ?: emptyList<String>()

        val floorList = getSelectedBuilding()?.floorList ?: return java.util.ArrayList()
        // Result follows the building's floor order, not the order of the stored ids.
        return java.util.ArrayList(floorList.filter { selectedIds.contains(it.id) })
    }

    /**
     * Forgets the session: loaded items, the selected building and floor, and every cache, as on
     * logout. The selected project stays until the next selection replaces it.
     */
    fun clearState() {
        items = ArrayList()
        cache.clear()
        floorCache.clear()
        clearCaches()
        selectedIds.clear()
        pendingItems.clear()
        pendingAlerts.clear()
        dataSettings = null
        session = null
        cachedKey = null
        store = MapFilters()
        metadataCache = MapLocationDetails()
        selectedBuilding = null
        lcCategoryToLcItemsArMap.clear()
    }

    fun clearCaches() {
        siteCache.clear()
        buildingCache.clear()
    }

    fun findSiteByFloorId(floorId: String): WsaSite? {
        // Any exception, including an uninitialized project or a null list, is turned into null.
        return try {
            selectedProject.sitelist.firstOrNull { site ->
                site.buildingList.any { building ->
                    building.floorList.any { floor -> floor.id == floorId }
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun findBuildingByFloorId(floorId: String): WsaBuilding? {
        return try {
            // The first building in site order that holds the floor wins if ids repeat across
            // buildings.
            selectedProject.sitelist.flatMap { it.buildingList }.firstOrNull { building ->
                building.floorList.any { floor -> floor.id == floorId }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun findFloorById(floorId: String?): WsaFloor? {
        return try {
            // This searches all floors in the project
            val buildingList = selectedProject.sitelist.flatMap { it.buildingList }
            val floorList = buildingList.flatMap { it.floorList }
            floorList.firstOrNull { it.id == floorId }
        } catch (e: Exception) {
            null
        }
    }

    fun findFloorByNumber(i: Int): WsaFloor? {
        val building = getSelectedBuilding() ?: return null
        // Only floors of the selected building are matched; the first one with that floor number
        // is returned.
        return building.floorList?.firstOrNull { it.attributes?.floorNumber == i }
    }

    fun findFloorInSelectedBuilding(id: String): WsaFloor? {
        val building = getSelectedBuilding() ?: return null
        return building.floorList?.firstOrNull { floor -> floor.id == id }
    }

    fun sortHierarchy() {
        try {
            // Comparator variants 13, 14 and 15 order sites, buildings and floors
            val sites = selectedProject.sitelist
            // Lists of zero or one element are left untouched; the sorts mutate the project lists
            // in place.
            if (sites.size > 1) {
                sites.sortWith(SortComparator(13))
            }
            sites.forEach { site ->
                val buildings = site.buildingList
                if (buildings.size > 1) {
                    buildings.sortWith(SortComparator(14))
                }
            }
            // Floors are sorted after all building lists, so the order within each building
            // follows the new building order.
            sites.forEach { site ->
                site.buildingList.forEach { building ->
                    val floors = building.floorList
                    if (floors.size > 1) {
                        floors.sortWith(SortComparator(15))
                    }
                }
            }
        } catch (e: Exception) {
            // Silently fail
        }
    }

    fun getIpsConfig(): String {
        return try {
            val building = getSelectedBuilding()
            val buildingIps = building?.attributes?.metadata?.cheetahIpsconfig
            // A non-empty building config overrides the project one; an empty building value falls
            // back to the project.
            if (!buildingIps.isNullOrEmpty()) buildingIps
            else selectedProject.attributes.metadata?.cheetahIpsconfig ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getIpsConfigForBuilding(buildingParam: WsaBuilding?): String {
        return try {
            // A null argument falls back to the selected building, and any failure yields an empty
            // string.
            val building = buildingParam ?: getSelectedBuilding()
            val buildingIps = building?.attributes?.metadata?.cheetahIpsconfig
            if (!buildingIps.isNullOrEmpty()) buildingIps
            else selectedProject.attributes.metadata?.cheetahIpsconfig ?: ""
        } catch (e: Exception) {
            ""
        }
    }

} // object
