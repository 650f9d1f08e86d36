package app.bookings

import android.content.Intent
import android.view.View
import android.widget.Switch
import calendar.AnalyticsLogger
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.AllDesksActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import datetime.toUtcIsoString
import deskbooking.DeskBookingRequestsType
import app.desk.booking.PostDeskBookingRequestsAttribute
import app.desk.booking.PostDeskBookingRequestsConfiguration
import app.desk.booking.PostDeskBookingRequestsData
import app.map.ActionHandler
import parsing.DeskTypeParser
import sites.DeskBookingUtils
import java.util.ArrayList

/**
 * Click handler shared by two buttons of the desk filter screen; which 0 opens the all-desks list,
 * any other value submits the filter.
 */
class DeskBookingButtonListener(
    private val fragment: DeskBookingRequestsFragment,
    private val which: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            0 -> {
                WSAApplication.instance
                AnalyticsLogger.logEvent("My Desk Booking Button Clicked", null)
                fragment.allDesksLauncher.launch(Intent(fragment.activity, AllDesksActivity::class.java))
            }
            else -> {
                WSAApplication.instance
                AnalyticsLogger.logEvent("Continue Button Pressed In Filter Desk Screen", null)
                fragment.progressView.showSafely()
                // The query covers the whole selected day, from 00:00:00 to 23:59:59, converted to
                // a UTC ISO string.
                val startUtc: String = toUtcIsoString(fragment.selectedDate, "00:00:00")
                val endUtc: String = toUtcIsoString(fragment.selectedDate, "23:59:59")
                val buildingList: List<WsaBuilding> = DeskBookingUtils.getSelectedSite()?.buildingList ?: ArrayList()
                // -1 means no building has been picked yet
                val floors: List<String> =
                    if (fragment.selectedBuildingIndex == -1) {
                        ArrayList()
                    } else if (buildingList.isNotEmpty()) {
                        buildingList[fragment.selectedBuildingIndex].floorList.map { f -> f.id ?: "" }
                    } else {
                        ArrayList()
                    }
                val deskTypes = fragment.deskTypes
                // Equipment and neighbourhood selections are sent only while their switch is on,
                // so turning a switch off drops the filter without clearing the stored selection.
                val poiTypes: MutableList<String> =
                    if ((fragment.binding!!.switchOne as Switch).isChecked) fragment.selectedEquipment else ArrayList()
                val neighbourhoodIds: MutableList<String> =
                    if ((fragment.binding!!.switchTwo as Switch).isChecked) fragment.selectedNeighbourhoods else ArrayList()
                // Copied into a fresh mutable list because the floor list built above may be
                // immutable from map.
                val floorIds: MutableList<String> = ArrayList(floors)
                val postDeskBookingRequestsAttribute: PostDeskBookingRequestsAttribute = PostDeskBookingRequestsAttribute()
                postDeskBookingRequestsAttribute.setStart(startUtc)
                postDeskBookingRequestsAttribute.setEnd(endUtc)
                postDeskBookingRequestsAttribute.setPoiTypeCodes(deskTypes)
                postDeskBookingRequestsAttribute.setAmenityTypeCodes(poiTypes)
                postDeskBookingRequestsAttribute.setNeighbourhoodUuids(neighbourhoodIds)
                postDeskBookingRequestsAttribute.setFloorUuids(floorIds)
                val data: PostDeskBookingRequestsData = PostDeskBookingRequestsData()
                data.setAttributes(postDeskBookingRequestsAttribute)
                val deskBookingRequestsConfiguration: PostDeskBookingRequestsConfiguration =
                    PostDeskBookingRequestsConfiguration()
                deskBookingRequestsConfiguration.setData(data)
                // The response is expected to cover POIs, floors and buildings, in this order.
                val deskTypes2 = arrayListOf(
                    DeskBookingRequestsType.Pois,
                    DeskBookingRequestsType.Floor,
                    DeskBookingRequestsType.Building
                )
                fragment.postDeskBookingRequestsViewModel.updateDeskBookingRequests(
                    deskBookingRequestsConfiguration,
                    deskTypes2,
                    ActionHandler(DeskTypeParser(DeskTypeParser()), 19)
                )
            }
        }
    }
}
