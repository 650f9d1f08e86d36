/*
 * Filters space POIs for meeting-room and desk lists using the selections held in
 * ProjectSelectionState.store, and offers helpers that rewrite a floor layout URL, map an amenity
 * option to a PoiAction, and test whether a point lies inside a geo shape. filterMeetingRooms is
 * an instance method of this FloorCalibrationViewModel subclass, while the rest are companion
 * functions marked @JvmStatic for Java callers. Both filters read the store on each call, so they
 * reflect the selections applied at that moment. They also build new lists and leave the input
 * list unchanged.
 */
package app.favourites4

import android.content.Context
import app.floor.FloorCalibrationViewModel
import app.api.model.ApiData
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory
import app.poi.model.AmenityTypes
import app.poi.model3.AmenitiesItem as Amenity
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor

class SpaceFilters : FloorCalibrationViewModel() {

    //filter the spaces list for meeting rooms matching the search text and the amenity filters
    @JvmOverloads
    fun filterMeetingRooms(context: Context,spaces: List<PoiDetailsUiModel>,searchText: String,skipSearch:Boolean = false,ignoreCase:Boolean = false): ArrayList<PoiDetailsUiModel> {
        // Result list; spaces keep the order they have in the input.
        val filteredSpaces = ArrayList<PoiDetailsUiModel>()
        // Each applied entry is a key into allAdvancedMrFilters, and the element it finds is cast
        // to AmenityTypes.
        val items = ProjectSelectionState.store.appliedAdvancedMrFilters
        val floorTypes = ArrayList<AmenityTypes>()
        for (i in items) {
            floorTypes.add(ProjectSelectionState.store.allAdvancedMrFilters[i] as AmenityTypes)
        }
        for (spaceModel in spaces) {
            // Only meeting rooms pass, so spaces of any other category are dropped before the
            // search text is checked.
            if (spaceModel.poiCategory === PoiCategory.MEETING_ROOM) {
                if (!skipSearch) {

                    //get the occupancy status text and check whether it contains the search text
                    var modelAvailability = spaceModel.occupancyStatus
                    val modelUtil = spaceModel.utilization
                    // With no status text, the status falls back to utilization. For example, 100
                    // gives occupied, 0 gives available, and 45 or null gives in use.
                    if (modelAvailability == null) {
                        modelAvailability = if (modelUtil != null && modelUtil == 100) {
                            context.getString(R.string.occupied)
                        } else if (modelUtil != null && modelUtil == 0) {
                            context.getString(R.string.available)
                        } else {
                            context.getString(R.string.in_use)
                        }
                    }
                    // An empty searchText matches every room, since every string contains the
                    // empty string.
                    if (!modelAvailability.contains(searchText, ignoreCase)) {
                        continue
                    }
                }
                // The amenity filter applies only when it is toggled on and at least one filter is
                // applied; otherwise each room that passed the search is kept.
                if (ProjectSelectionState.store.isMrAdvancedFilterToggledOn && floorTypes.isNotEmpty()) {
                    val modelPoiOptionStyles = spaceModel.amenities
                    val typePoiOptionStyle: ArrayList<String?> = ArrayList()
                    for (amenity in modelPoiOptionStyles) {
                        typePoiOptionStyle.add(amenity.id)
                    }
                    val builtInPoiOptionStyle: ArrayList<String?> = ArrayList()
                    // The destructuring takes the first component of each AmenityTypes, which is
                    // the id compared with the room's amenity ids.
                    for ((uuid) in floorTypes) {
                        builtInPoiOptionStyle.add(uuid)
                    }
                    // A room must have every selected amenity, but extra ones are allowed. With
                    // filters {a, b}, a room with {a, b, c} is kept and a room with {a} is
                    // dropped.
                    if (typePoiOptionStyle.containsAll(builtInPoiOptionStyle)) {
                        filteredSpaces.add(spaceModel)
                    }
                } else {
                    filteredSpaces.add(spaceModel)
                }
            }
        }
        return filteredSpaces
    }

    /**
     * The actions toPoiAction can return; None covers any option name it does not recognise.
     */
    enum class PoiAction { None, Directions, Schedule, Cancel, LightControl, TemperatureControl }

    companion object {

        //filter the spaces list for desks matching the category and the amenity and neighbourhood filters
        @JvmStatic
        fun filterDesks(spaces: List<PoiDetailsUiModel>,amenityCategory: AmenityCategory,isAnyCategory:Boolean): ArrayList<PoiDetailsUiModel> {
            var filteredSpaces = ArrayList<PoiDetailsUiModel>()
            // As with meeting rooms, the applied desk and neighbourhood entries are keys into
            // their full filter lists.
            val refreshPending = ProjectSelectionState.store.appliedAdvancedDeskFilters
            val amenityTypes = ArrayList<AmenityTypes>()
            for (i in refreshPending) {
                amenityTypes.add(ProjectSelectionState.store.allAdvancedDeskFilters[i] as AmenityTypes)
            }
            val selectionTypes = ProjectSelectionState.store.appliedNeighbourHoodFilters
            val neighbourhoodDataList = ArrayList<ApiData>()
            for (i in selectionTypes) {
                neighbourhoodDataList.add(ProjectSelectionState.store.allNeighbourHoodFilters[i] as ApiData)
            }
            for (spaceModel in spaces) {
                if (spaceModel.poiCategory === PoiCategory.DESK) {
                    // If isAnyCategory is true, the desk's own type is ignored.
                    if (isAnyCategory || spaceModel.poiType === amenityCategory) {
                        // The amenity check works as for meeting rooms: a desk must have every
                        // selected amenity id.
                        if (ProjectSelectionState.store.isDesksAdvancedFilterToggledOn && amenityTypes.isNotEmpty()) {
                            val modelPoiOptionStyles = spaceModel.amenities
                            val typePoiOptionStyle: ArrayList<String?> = ArrayList()
                            for (amenity in modelPoiOptionStyles) {
                                typePoiOptionStyle.add(amenity.id)
                            }
                            val builtInPoiOptionStyle: ArrayList<String?> = ArrayList()
                            for ((uuid) in amenityTypes) {
                                builtInPoiOptionStyle.add(uuid)
                            }
                            if (typePoiOptionStyle.containsAll(builtInPoiOptionStyle)) {
                                filteredSpaces.add(spaceModel)
                            }
                        } else {
                            filteredSpaces.add(spaceModel)
                        }
                    }
                }
            }
            // Neighbourhood filtering runs as a second pass over the desks that passed the
            // category and amenity checks, and only when it is toggled on with at least one
            // neighbourhood selected.
            if (ProjectSelectionState.store.isNeighborHoodFilterToggledOn && neighbourhoodDataList.isNotEmpty()) {
                val filteredSpacesList: MutableList<PoiDetailsUiModel> = ArrayList()
                for (spaceModel in filteredSpaces) {
                    val neighbourhoodUuidList: ArrayList<String?> = ArrayList()
                    for (neighbourhoodData in neighbourhoodDataList) {
                        neighbourhoodUuidList.add(neighbourhoodData.id)
                    }
                    val spaceNeighbourhood = spaceModel.neighbourhood
                    // A desk is kept if its neighbourhood uuid equals the id of any selected
                    // neighbourhood. A desk with no neighbourhood is kept only if a selected one
                    // has a null id.
                    if (neighbourhoodUuidList.contains(spaceNeighbourhood?.uuid)) {
                        filteredSpacesList.add(spaceModel)
                    }
                }
                filteredSpaces = ArrayList(filteredSpacesList)
            }
            return filteredSpaces
        }

        @JvmStatic
        fun toApiUrl(floor: WsaFloor): String? {
            // A null or empty layout URL is returned as it is, as is any URL that already contains
            // runtime-service.
            var apiUrl = floor.attributes?.layout?.url
            if (!apiUrl.isNullOrEmpty() && !apiUrl.contains("runtime-service")) {
                // Every occurrence of runtime is replaced, not just the one in the host.
                apiUrl = apiUrl.replace("runtime", "runtime-service")
                apiUrl = apiUrl.substring(0, 8) + "api-service." + apiUrl.substring(8)
            }
            return apiUrl
        }

        @JvmStatic
        fun toPoiAction(poiOption: Amenity): PoiAction {
            // Names are compared exactly against strings resolved in the app context's current
            // locale, and the first match wins.
            var poiAction = PoiAction.None
            val context = WSAApplication.context()
            if (poiOption.name == context.getString(R.string.directions)) {
                poiAction = PoiAction.Directions
            } else if (poiOption.name == context.getString(R.string.shift_book)) {
                poiAction = PoiAction.Schedule
            } else if (poiOption.name == context.getString(R.string.cancel)) {
                poiAction = PoiAction.Cancel
            } else if (poiOption.name == context.getString(R.string.lighting_control)) {
                poiAction = PoiAction.LightControl
            } else if (poiOption.name == context.getString(R.string.temperature_control)) {
                poiAction = PoiAction.TemperatureControl
            }
            return poiAction
        }

        //checks room coordinates inside geoshape
        @JvmStatic
        fun isInsideGeoShape(latitude: Double, longitude: Double, geoShape: String): Boolean {
            // The parsed pairs are (longitude, latitude), as the shape's text has them.
            val points = parseGeoShape(geoShape)
            val polygonPoints = ArrayList<LatLng>()
            for ((first, second) in points) {
                // The second value becomes the latitude and the first the longitude.
                polygonPoints.add(LatLng(second, first))
            }
            val latLng = LatLng(latitude, longitude)
            // Passing true makes the polygon edges geodesic, so they follow great circles rather
            // than straight lines on the map.
            return PolyUtil.containsLocation(latLng, polygonPoints, true)
        }
    }
}
