/*
 * Handles the two buttons of the desk filter screen, with `which` choosing the action: 0 opens
 * AllDesksActivity through the fragment's launcherThird, and any other value builds a desk booking
 * request from the fragment's filters and posts it. The request covers the whole selected day in
 * UTC. It includes the checked desk types, plus equipment and neighbourhoods only while their
 * switches are on. It also includes the floors of the chosen building of the selected site. The
 * repository call runs in the view model's scope, and its result is written to viewModel.results.
 */
package app.bookings

import android.content.Intent
import android.view.View
import android.widget.Switch
import calendar.AnalyticsLogger
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.AllDesksActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import app.booking2.toUtcIsoString
import app.meetingroom.MeetingRoomInclude
import app.desk.booking.WsaPostDeskBookingRequestsAttribute
import app.desk.booking.WsaPostDeskBookingRequestsConfiguration
import app.desk.booking.PostDeskBookingRequestsData
import app.repository.WorkspaceRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.map.ActionHandler
import app.projectselection2.ProjectSelectionState
import java.util.ArrayList

class DeskBookingButtonListener(
    private val fragment: DeskBookingRequestsFragment,
    private val which: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            0 -> {
                WSAApplication.instance
                AnalyticsLogger.logEvent("My Desk Booking Button Clicked", null)
                fragment.launcherThird.launch(Intent(fragment.activity, AllDesksActivity::class.java))
            }
            else -> {
                WSAApplication.instance
                AnalyticsLogger.logEvent("Continue Button Pressed In Filter Desk Screen", null)
                fragment.progressView.showSafely()
                // The start and end span the selected date from 00:00:00 to 23:59:59, converted by
                // toUtcIsoString.
                val startUtc: String = toUtcIsoString(fragment.selectedDate, "00:00:00")
                val endUtc: String = toUtcIsoString(fragment.selectedDate, "23:59:59")
                // With no selected site, the list is empty and no floors are sent.
                val buildingList: List<WsaBuilding> = ProjectSelectionState.getSelectedSite()?.buildingList ?: ArrayList()
                // -1 means no building has been picked yet
                val floors: List<String> =
                    if (fragment.selectedBuildingIndex == -1) {
                        ArrayList()
                    } else if (buildingList.isNotEmpty()) {
                        // A floor with a null id becomes an empty string, so the list keeps one
                        // entry per floor. An index beyond buildingList's size throws.
                        buildingList[fragment.selectedBuildingIndex].floorList.map { f -> f.id ?: "" }
                    } else {
                        ArrayList()
                    }
                val deskTypes = fragment.deskTypes
                val poiTypes: MutableList<String> =
                    if ((fragment.binding!!.switchOne as Switch).isChecked) fragment.selectedEquipment else ArrayList()
                val neighbourhoodIds: MutableList<String> =
                    if ((fragment.binding!!.switchTwo as Switch).isChecked) fragment.selectedNeighbourhoods else ArrayList()
                val floorIds: MutableList<String> = ArrayList(floors)
                val postDeskBookingRequestsAttribute = WsaPostDeskBookingRequestsAttribute(
                    start = startUtc,
                    end = endUtc,
                    poiTypeCodes = ArrayList(deskTypes),
                    amenityTypeCodes = ArrayList(poiTypes),
                    neighbourhoodUuids = ArrayList(neighbourhoodIds),
                    floorUuids = ArrayList(floorIds)
                )
                val data = PostDeskBookingRequestsData(attributes = postDeskBookingRequestsAttribute)
                val deskBookingRequestsConfiguration = WsaPostDeskBookingRequestsConfiguration(data)
                // These include kinds are passed along with the request: Poi, Floor and Building.
                val deskTypes2 = arrayListOf(
                    MeetingRoomInclude.Poi,
                    MeetingRoomInclude.Floor,
                    MeetingRoomInclude.Building
                )
                val viewModel = fragment.postDeskBookingRequestsViewModel
                // The handler only carries the repository, and its target is cast back before the
                // call.
                val handler = ActionHandler(WorkspaceRepository(), 19)
                // The result is published to the view model's results (DeskBookingRequestsCallback kind 2).
                viewModel.viewModelScope.launch {
                    viewModel.results.value = (handler.target as WorkspaceRepository)
                        .postDeskBookingRequests(deskBookingRequestsConfiguration, deskTypes2)
                }
            }
        }
    }
}
