package app.bookings

import android.content.Intent
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking2.formatTime
import app.desk.booking.DeskBookingResponse
import app.desk.booking.WsaGetBookingsConfiguration
import app.desk.booking.WsaMeetingRoomBookingConfiguration
import app.meetingroom.GetMeetingRoomBookingDetail2
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.BookingDetailsActivity
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity

/**
 * Handlers of DeskRoomsFragment, chosen by kind: 0 the meeting-room bookings result, 1 a tapped
 * meeting, 2 a tapped desk (its booking details), 3 the desk bookings result. Results fill the two lists and close the
 * progress dialog.
 */
class DeskRoomsHandler(private val fragment: DeskRoomsFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val resource = value as Resource<*>
                if (resource.status == ResultStatus.SUCCESS) {
                    val meetings = (resource.data as GetMeetingRoomBookingDetail2?)?.data.orEmpty().map { booking ->
                        val attributes = booking.attributes
                        WsaMeetingRoomBookingConfiguration(
                            attributes?.calendarEventName,
                            "${attributes?.bookedFrom?.let { formatTime(it) } ?: ""} - ${attributes?.bookedUntil?.let { formatTime(it) } ?: ""}",
                            attributes?.calendarResourceName,
                            booking.dataId
                        )
                    }
                    fragment.meetingRoomAdapter.setItems(meetings)
                }
                if (resource.status != ResultStatus.LOADING) fragment.progressView.dismissDialog()
            }
            1 -> {
                val meeting = value as WsaMeetingRoomBookingConfiguration
                val intent = Intent(fragment.activity, ScheduleBookingDetailsActivity::class.java)
                intent.putExtra("EXTRA_EVENT_ID", meeting.eventID)
                fragment.startActivity(intent)
            }
            // A tapped desk opens its booking details (map and presence), as BookingResultHandler does.
            2 -> {
                val booking = value as WsaGetBookingsConfiguration
                val intent = Intent(fragment.context, BookingDetailsActivity::class.java)
                intent.putExtra("deskId", fragment.deskId)
                intent.putExtra("poiId", fragment.poiId)
                intent.putExtra("deskName", booking.name)
                intent.putExtra("dateLong", booking.dateLong)
                intent.putExtra("floorLayoutURL", booking.floorLayoutURL)
                intent.putExtra("geoShape", booking.geoShape)
                intent.putExtra("floorNo", booking.floorNo)
                intent.putStringArrayListExtra("referencePoints", ArrayList(booking.referencePoints.orEmpty()))
                intent.putExtra("height", booking.height)
                intent.putExtra("location", booking.buildingName + "," + booking.floorName)
                fragment.startActivity(intent)
            }
            else -> {
                val resource = value as Resource<*>
                if (resource.status == ResultStatus.SUCCESS) {
                    val desks = fragment.getDeskBookingViewModel
                        .toDeskItems(fragment.requireContext(), resource.data as DeskBookingResponse?)
                        .map { desk ->
                            // Like BookingResultHandler: the ids of the last mapped booking are kept.
                            fragment.deskId = desk.bookingID
                            fragment.poiId = desk.poiId
                            // Each reference point gives two entries, "POINT(x y)" and then "POINT(lat lon)", as DeskBookingFragment2 reads them.
                            WsaGetBookingsConfiguration(
                                desk.deskName, desk.bookedDateShort, desk.bookedDateLong, desk.floorNumber,
                                desk.floorName, desk.buildingName, desk.mapUrl, desk.poiGeoShape,
                                desk.referencePoints?.flatMap { listOf("POINT(${it.x} ${it.y})", "POINT(${it.lat} ${it.lon})") }, desk.height.toInt()
                            )
                        }
                    fragment.deskBookingAdapter.setItems(desks)
                }
                if (resource.status != ResultStatus.LOADING) fragment.progressView.dismissDialog()
            }
        }
    }
}
