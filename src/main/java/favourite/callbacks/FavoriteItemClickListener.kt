/*
 * Handles taps on favourites list items, choosing the action from the type argument: 0 books the
 * favourite desk for the whole current day, 1 opens quick meeting-room booking, and 2 opens that
 * room's schedule. The desk path shows the fragment's progress view and hands a booking request to
 * the fragment's postDeskBookingViewModel. The other two paths only pass the item's details as
 * Intent extras to a new activity. Any other type value does nothing.
 */
package favourite.callbacks

import android.content.Intent
import app.analytics.AnalyticsScreen
import app.booking2.toUtcIsoString
import app.api.PostDeskBookingDataModel
import app.api.DeskBookingAttributes
import app.api.PostDeskBookingConfiguration
import app.api.PostDeskBookingRelationships
import app.api.Poi
import app.api.PoiData
import app.favourites.FavoriteItem
import app.map.ActionHandler
import app.projectselection2.ProjectSelectionState
import app.repository2.WsaRepository
import com.rensabex.li.interactworkspace.home.ui.fragment.favourite.FavoriteFragment
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.QuickMeetingRoomBookingActivity
import com.rensabex.li.interactworkspace.schedule.ui.activity.MeetingRoomScheduleActivity
import java.time.LocalDate

class FavoriteItemClickListener(
    private val favoriteFragment: FavoriteFragment
) : (FavoriteItem, Int, Int) -> Unit {
    override fun invoke(
        item: FavoriteItem,
        position: Int,
        type: Int, //{0, 1, 2} desk, meeting, schedule
    ) {
        val poiUuid = item.poiUuid
        val floorUuid = item.floorUuid

        when(type){
            0 -> {//Desk
                favoriteFragment.progressView.showSafely()
                // The booking spans 00:00:00 to 23:59:59 of today's local date, and toUtcIsoString
                // converts each bound before it is sent.
                val date = LocalDate.now()
                // A null POI or floor UUID becomes an empty string instead of failing here;
                // buildingUuid is null when ProjectSelectionState finds no building for the floor.
                favoriteFragment.postDeskBookingViewModel.load(
                    PostDeskBookingConfiguration(
                        PostDeskBookingDataModel(
                            PostDeskBookingRelationships(Poi(PoiData(id =poiUuid.orEmpty()))),
                            DeskBookingAttributes(floorUuid =floorUuid.orEmpty(), bookedFrom = toUtcIsoString(date, "00:00:00"), bookedUntil = toUtcIsoString(date,
                                "23:59:59"), buildingUuid =ProjectSelectionState.findBuildingByFloorId(floorUuid.orEmpty())?.id )
                        )
                    ),
                    ActionHandler(WsaRepository(),20),params = AnalyticsScreen.favoriteScreen)
            }
            1 -> {//meeting
                // Floor and POI ids go in as they are, so a null value is sent as a null extra.
                val intent = Intent(favoriteFragment.requireActivity(), QuickMeetingRoomBookingActivity::class.java)
                intent.putExtra(
                    "FLOOR_UUID", floorUuid
                )
                intent.putExtra(
                    "SELECTED_POI_ID", poiUuid
                )
                intent.putExtra(
                    "SELECTED_POI_NAME", item.poiName
                )
                intent.putExtra(
                    "SELECTED_POI_EMAIL", item.email
                )
                // Only quick booking receives the start time and available minutes; the schedule
                // path below sends just the floor and POI details.
                intent.putExtra(
                    "EXTRA_START_TIME",  item.startTime
                )
                intent.putExtra(
                    "EXTRA_TIME_DIFFERENCE", item.availableMinutes
                )
                favoriteFragment.startActivity(intent)

            }
            2 -> {//Meeting room schedule
                val intent = Intent(favoriteFragment.requireActivity(), MeetingRoomScheduleActivity::class.java)
                intent.putExtra(
                    "FLOOR_UUID", floorUuid
                )
                intent.putExtra(
                    "SELECTED_POI_ID", poiUuid
                )
                intent.putExtra(
                    "SELECTED_POI_NAME", item.poiName
                )
                intent.putExtra(
                    "SELECTED_POI_EMAIL", item.email
                )
                favoriteFragment.startActivity(intent)

            }
        }


    }
}
