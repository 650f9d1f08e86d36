/*
 * Handles four kinds of `Resource` results for a `DeskBookingRequestsFragment`, picking the branch
 * by `caseIndex`: 0 for existing desk bookings, 1 for amenity types, 2 for the result of posting
 * desk booking requests, and any other value for neighbourhoods. Each branch casts the payload,
 * acts only on SUCCESS or ERROR, and writes straight into the fragment's shared state: loaded
 * flags, booked dates, the filter lists with their adapters, and row visibility. Branches 0, 1 and
 * the neighbourhood branch set their loaded flag and then call `hideProgressWhenLoaded`. Branch 2
 * instead builds one UI model per floor, dismisses `progressView`, and launches
 * `DeskBookingRequestsRalsaViaActivity` through `launcherSecond`. The generic part of each cast is
 * unchecked, so `caseIndex` must match the type of result the instance receives.
 */
package app.bookings

import android.content.Intent
import android.view.View

import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsRalsaViaActivity

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlin.math.roundToInt

import app.checklist.SelectionAdapter
import amenity.WsaAmenityTypesModel
import calendar.Analytics as AnalyticsHelper
import calendar.Analytics as EventLogger
import app.analytics.EventDetails
import amenity.WsaAmenityData
import amenity.WsaPoiTypeCategory
import app.api.model.ApiData
import app.booking2.elementIcon
import app.desk.booking.WsaAvailability
import app.desk.booking.WsaIncluded
import app.poi.catalog.PoiType
import com.kizitonwose.calendar.view.WeekCalendarView
import logging.logD
import app.desk.booking.DeskBookingResponse
import app.desk.booking.PostDeskBookingRequestUI
import app.desk.booking.WsaPostDeskBookingRequestsResponseModel as PostDeskBookingRequestsResponseModel
import app.booking2.Resource
import app.booking2.ResultStatus
import app.poi.model3.AmenitiesItem
import app.poi.model3.PoiDetailsUiModel
import app.poi.catalog.PoiCategory
import app.poi.catalog.PoiTypeTable
import app.projectselection2.ProjectSelectionState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Used as a plain `(Any?) -> Unit` callback, with `caseIndex` fixed at construction so one class
 * can serve several result streams.
 */
class DeskBookingRequestsCallback(
    val fragment: DeskBookingRequestsFragment,
    val caseIndex: Int
) : Function1<Any?, Unit> {

    /**
     * `p1` is the emitted `Resource`; its status decides whether the fragment is updated or left
     * as is.
     */
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val resource = p1 as Resource<DeskBookingResponse>
                // Set before the status is checked, so any status, not only SUCCESS or ERROR,
                // marks the floors as loaded.
                fragment.isFloorsLoaded = true
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch {
                            logD("DeskBookingRequestsFragment", "getDeskBooking success")
                        }
                        val response = resource.data
                        // Keeps only bookings whose floor resolves through
                        // `ProjectSelectionState`; a missing `floorId` becomes an empty string for
                        // the lookup, and a null response or data leaves `validData` null.
                        val validData = response?.data?.filter { item ->
                            ProjectSelectionState.findFloorById(item.attributes?.floorId.orEmpty()) != null
                        }
                        // With no valid booking left, no day is booked.
                        if (!validData.isNullOrEmpty()) {
                            // `Instant.parse` reads each start time as an ISO-8601 instant and
                            // converts it to a local date in the device zone; an instant at 23:30
                            // UTC in a zone two hours ahead lands on the next day. Bookings
                            // without a start time are dropped, and `distinct` collapses several
                            // bookings on one day.
                            fragment.bookedDates = validData.mapNotNull {
                                it.attributes?.startTime?.let { start ->
                                    Instant.parse(start).atZone(ZoneId.systemDefault()).toLocalDate()
                                }
                            }.distinct()
                        } else {
                            fragment.bookedDates = emptyList()
                        }
                        // The reset control is shown only after a successful load; the error
                        // branch hides it.
                        fragment.isResetVisible = true
                        (fragment.binding!!.calendarView as WeekCalendarView).notifyCalendarChanged()
                        // Re-applies the layout for the current selection using the refreshed
                        // booked dates.
                        fragment.updateLayoutForDate(fragment.selectedDate)
                        fragment.hideProgressWhenLoaded()
                    }
                    ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch {
                            logD("DeskBookingRequestsFragment", "getDeskBooking Error with error code - ${resource.errorCode}")
                        }
                        // On error, `bookedDates` keeps whatever value it had before this result.
                        fragment.isResetVisible = false
                        fragment.updateLayoutForDate(fragment.selectedDate)
                        fragment.hideProgressWhenLoaded()
                    }
                    else -> {}
                }
            }
            1 -> {
                val resource = p1 as Resource<WsaAmenityTypesModel>
                fragment.isDesksLoaded = true
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        val data = resource.data
                        CoroutineScope(Job()).launch {
                            logD("DeskBookingRequestsFragment", "Amenity types success: $data")
                        }
                        // Both lists are emptied before rebuilding, so repeated results replace
                        // the entries rather than appending to them.
                        fragment.equipmentItems.clear()
                        fragment.equipmentOptions.clear()
                        val amenityItems = data?.data ?: arrayListOf<Any>()
                        // Names and codes are deduplicated separately, so two desk amenities
                        // sharing a name but not a code yield one name and two codes.
                        val items = mutableSetOf<String>()
                        val options = mutableSetOf<String>()
                        if (amenityItems.isNotEmpty()) {
                            amenityItems.map { it as WsaAmenityData }.forEach {
                                val categories = it.attributes.poiTypeCategories
                                // A null category list gives null here, which the `== true` check
                                // below treats as not a desk type.
                                val isDeskType = categories?.any { category -> (category as WsaPoiTypeCategory).code == "desk" }
                                if (isDeskType == true) {
                                    items.add(it.attributes.name.orEmpty())
                                    options.add(it.attributes.code.orEmpty())
                                }
                            }
                            fragment.equipmentItems.addAll(items)
                            fragment.equipmentOptions.addAll(options)
                        }
                        // The adapter is refreshed on both paths, so an empty or failed result
                        // shows an empty list.
                        SelectionAdapter.replaceItems(fragment.equipmentListAdapter, fragment.equipmentItems)
                        fragment.binding!!.bottomRow.visibility = View.VISIBLE
                        fragment.hideProgressWhenLoaded()
                        AnalyticsHelper.prepare()
                        val params = HashMap<String, Any>()
                        // The count is sent as a Double; for three desk amenity names it is 3.0.
                        params["Availability Count"] = fragment.equipmentItems.size.toDouble()
                        params["Screen"] = "FilterDesksScreen"
                        EventLogger.logEvent("Get Poi Amenity Types Success", params)
                    }
                    ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch {
                            logD("DeskBookingRequestsFragment", "Amenity types error: ${resource.errorCode}")
                        }
                        fragment.equipmentItems.clear()
                        fragment.equipmentOptions.clear()
                        SelectionAdapter.replaceItems(fragment.equipmentListAdapter, fragment.equipmentItems)
                        fragment.binding!!.bottomRow.visibility = View.VISIBLE
                        fragment.hideProgressWhenLoaded()
                        AnalyticsHelper.prepare()
                        // The error code is stringified, so a null code is logged as "null".
                        WSAApplication.logEvent(EventDetails("Get Poi Amenity Types Error", mapOf("Error Code" to resource.errorCode.toString(), "Screen" to "FilterDesksScreen")))
                    }
                    else -> {}
                }
            }
            2 -> {
                // No loaded flag is set and `hideProgressWhenLoaded` is not called here; this
                // branch closes `progressView` directly instead.
                val resource = p1 as Resource<PostDeskBookingRequestsResponseModel>
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch {
                            logD("DeskBookingRequestsFragment", "postDeskBookingRequests Success")
                        }
                        val poisVM = fragment.postDeskBookingRequestsViewModel
                        val response = resource.data
                        val geoVM = fragment.sharedViewModel
                        val dataList = arrayListOf<PostDeskBookingRequestUI>()

                        if (response != null) {
                            // Each floor UUID yields one `PostDeskBookingRequestUI`, in the
                            // response's order; no deduplication happens here.
                            val uniqueFloorIds = response.data?.attributes?.floorUuids.orEmpty().map { it.toString() }
                            // Only floors known to `ProjectSelectionState` are kept; an unknown
                            // UUID still gets an item, with an empty floor name and a height of
                            // 0.0.
                            val allFloors = uniqueFloorIds.mapNotNull { ProjectSelectionState.findFloorById(it) }

                            uniqueFloorIds.forEach { floorUuid ->
                                val postItem = PostDeskBookingRequestUI(floorUuid, "", arrayListOf(), 0, null, 0.0)
                                // The cast lets POI details be appended in place on the item that
                                // is then added to `dataList`.
                                val poiDetailsList = postItem.poiDetails as ArrayList<PoiDetailsUiModel>

                                // Every included entry is scanned once per floor and kept only
                                // when its floor relationship id equals this UUID.
                                response.included.map { it as WsaIncluded }.forEach { included ->
                                    val includedId = included.relationships?.floor?.data?.id
                                    if (includedId == floorUuid) {
                                        val attributes = included.attributes
                                        val amenityItems = attributes?.amenityTypeCodes
                                        // Codes and names are paired by index, so
                                        // `amenityTypeNames` must be at least as long as
                                        // `amenityTypeCodes`.
                                        val aminitiesList = amenityItems?.mapIndexed { index, amenity ->
                                            val icon = elementIcon(amenity)
                                            val amenityTypeCode = attributes?.amenityTypeCodes?.get(index).orEmpty()
                                            val amenityTypeName1 = attributes?.amenityTypeNames?.get(index).orEmpty()

                                            AmenitiesItem(icon, amenityTypeCode, amenityTypeName1)
                                        }?.toMutableList() ?: mutableListOf()

                                        val floorObj = allFloors.find { it.id == floorUuid }
                                        // Runs before `geoToPointF` for this POI, so the
                                        // conversion happens while the shared view model holds
                                        // this floor's reference points and height (0.0 if
                                        // unknown).
                                        geoVM.updateCalibration(floorObj?.attributes?.layout?.referencePoints, floorObj?.attributes?.layout?.height?.toDouble() ?: 0.0)
                                        val location = attributes?.geoshape?.let {
                                            geoVM.geoToPointF(it)
                                        }
                                        val poiId = included.id
                                        // Availability is matched by POI id; a POI with no
                                        // availability entry counts as not available.
                                        val available = response.data?.attributes?.availability?.map { it as WsaAvailability }?.find { it.poiId == poiId }?.available ?: false
                                        // Falls back to the default drawable when the POI type has no icon entry
                                        val poiTypeIcon = PoiTypeTable.types[PoiType.entries.firstOrNull { PoiType.sameCode(it.name, attributes?.poiTypeCode.orEmpty()) }]?.icon?.iconRes ?: 2131231347
                                        // The `available` flag is passed both as "true"/"false"
                                        // and as an occupancy status string. A missing site or
                                        // building name becomes the text "null", because
                                        // `toString` on a null value returns that string.
                                        poiDetailsList.add(PoiDetailsUiModel(
                                            poiTypeIcon,
                                            attributes?.name.orEmpty(),
                                            attributes?.poiTypeName.orEmpty(),
                                            available.toString(), ArrayList(aminitiesList),
                                            ProjectSelectionState.getSelectedSite()?.attributes?.name.toString(),
                                            ProjectSelectionState.findBuildingByFloorId(floorUuid)?.attributes?.name.toString(),
                                            location,
                                            poiId.orEmpty(),
                                            null,
                                            PoiCategory.findAreaTypeByValue(attributes?.poiTypeCategoryCode),
                                            if (available) "AVAILABLE" else "NOT_AVAILABLE",
                                            null,
                                            attributes?.geoshape,
                                            attributes?.email,
                                            attributes?.capacity,
                                            null,
                                            attributes?.bookable,
                                            floorUuid = floorUuid,
                                            floorName = floorObj?.attributes?.name,
                                            floorUrl = floorObj?.attributes?.layout?.url,
                                            floorNumber = floorObj?.attributes?.floorNumber,
                                            floorHeight = floorObj?.attributes?.layout?.height,
                                            floorReferencePoints = floorObj?.attributes?.layout?.referencePoints,
                                            iconLink = null))
                                    }
                                }

                                // Occupancy is the share of the floor's POIs that are not available
                                if (poiDetailsList.isNotEmpty()) {
                                    // Only POIs with status AVAILABLE count. With 1 of 3
                                    // available, 100 - 33.33 = 66.67, which rounds to 67.
                                    val availableCount = poiDetailsList.filter { it.occupancyStatus == "AVAILABLE" }.size
                                    val total = poiDetailsList.size
                                    postItem.occupancyPercentage = (100.0 - (availableCount.toDouble() / total.toDouble()) * 100).roundToInt()
                                }

                                // A floor missing from `allFloors` leaves an empty name, null
                                // reference points and a height of 0.0.
                                postItem.floorName = allFloors.find { it.id == floorUuid }?.attributes?.name.orEmpty()
                                postItem.referencePoints = allFloors.find { it.id == floorUuid }?.attributes?.layout?.referencePoints
                                postItem.height = allFloors.find { it.id == floorUuid }?.attributes?.layout?.height?.toDouble() ?: 0.0
                                dataList.add(postItem)
                            }
                        }
                        
                        // The dialog is closed before the next screen is launched, on both the
                        // success and error paths.
                        fragment.progressView.dismissDialog()

                        // The extras carry the per-floor list and the selected date formatted as
                        // yyyy-MM-dd.
                        val intent = Intent(fragment.activity, DeskBookingRequestsRalsaViaActivity::class.java).apply {
                            putParcelableArrayListExtra("EXTRA_POST_DESK_BOOKING_REQUEST_UI", ArrayList(dataList))
                            val selectedDate = fragment.selectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                            putExtra("EXTRA_SELECTED_DESK_DATE", selectedDate)
                        }
                        fragment.launcherSecond.launch(intent)
                    }
                    ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch {
                            logD("DeskBookingRequestsFragment", "postDeskBookingRequests Error: ${resource.errorCode}")
                        }
                        fragment.progressView.dismissDialog()
                        // On error the same screen still opens, with an empty list and the same
                        // date extra.
                        val intent = Intent(fragment.activity, DeskBookingRequestsRalsaViaActivity::class.java).apply {
                            putParcelableArrayListExtra("EXTRA_POST_DESK_BOOKING_REQUEST_UI", arrayListOf<PostDeskBookingRequestUI>())
                            val selectedDate = fragment.selectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                            putExtra("EXTRA_SELECTED_DESK_DATE", selectedDate)
                        }
                        fragment.launcherSecond.launch(intent)
                    }
                    else -> {}
                }
            }
            else -> {
                // Handles every `caseIndex` other than 0, 1 and 2.
                val resource = p1 as Resource<List<ApiData>?>
                fragment.isNeighbourhoodsLoaded = true
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        val data = resource.data
                        CoroutineScope(Job()).launch {
                            logD("DeskBookingRequestsFragment", "Neighbourhoods success: $data")
                        }
                        // Both lists are cleared so they are rebuilt from this result alone.
                        fragment.neighbourhoodItems.clear()
                        fragment.neighbourhoodOptions.clear()
                        val neiAdapterItems = data
                        if (neiAdapterItems?.isNotEmpty() ==  true) {
                            neiAdapterItems.forEach {
                                val name = it.attributes?.name.orEmpty()
                                val id = it.id.orEmpty()
                                // An entry is added only when neither its name nor its id is
                                // already present, which keeps the two lists index-aligned. A
                                // second neighbourhood with a known name but a new id is skipped
                                // entirely.
                                if (!fragment.neighbourhoodItems.contains(name) && !fragment.neighbourhoodOptions.contains(id)) {
                                    fragment.neighbourhoodItems.add(name)
                                    fragment.neighbourhoodOptions.add(id)
                                }
                            }

                            // The actions row is shown only when the result holds at least one
                            // neighbourhood; an empty or null list hides it.
                            fragment.binding!!.actionsRow.visibility = View.VISIBLE
                        } else {
                            fragment.binding!!.actionsRow.visibility = View.GONE
                        }

                        SelectionAdapter.replaceItems(fragment.neighbourhoodsListAdapter, fragment.neighbourhoodItems)
                        fragment.hideProgressWhenLoaded()
                    }
                    ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch {
                            logD("DeskBookingRequestsFragment", "Neighbourhoods error: ${resource.errorCode}")
                        }
                        // On error the row is hidden and both lists emptied, so no stale
                        // neighbourhoods stay selectable.
                        fragment.binding!!.actionsRow.visibility = View.GONE
                        fragment.neighbourhoodItems.clear()
                        fragment.neighbourhoodOptions.clear()
                        SelectionAdapter.replaceItems(fragment.neighbourhoodsListAdapter, fragment.neighbourhoodItems)
                        fragment.hideProgressWhenLoaded()
                    }
                    else -> {}
                }
            }
        }
    }
}
