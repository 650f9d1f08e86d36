/*
 * Acts as a one-argument callback whose behaviour is fixed by the type given at construction. 0
 * maps a meeting-room booking result into the owner's meeting-room adapter, 1 opens the schedule
 * detail screen for a meeting-room item, 2 opens the desk detail screen for a desk item, and any
 * other value maps a desk booking result into the owner's desk adapter. Both result branches
 * dismiss the owner's progress dialog on success or error. The item types the result branches
 * build are the types the item branches cast to, so fields such as eventID, dateLong and
 * referencePoints set in one are read in the other.
 */
package app.bookings

import android.content.Intent
import app.booking2.Resource
import app.booking2.ResultStatus
import app.desk.booking.DeskBookingResponse
import app.desk.booking.WsaGetBookingsConfiguration
import app.desk.booking.WsaMeetingRoomBookingConfiguration
import app.meetingroom.GetMeetingRoomBookingDetail2 as MeetingRoomBookingDetail2
import logging.LogE
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.BookingDetailsActivity
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BookingResultHandler(
    private val owner: DeskRoomsFragment,
    private val type: Int
) : (Any?) -> Unit {

    /**
     * Each branch casts p1 with as, so the caller must pass the value that matches the type chosen
     * at construction, or the cast throws a ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val resource = p1 as Resource<MeetingRoomBookingDetail2>
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        // The scope names no dispatcher, so the log runs on Dispatchers.Default in
                        // a new, unparented job and does not hold up the submit that follows.
                        CoroutineScope(Job()).launch {
                            LogE("AllBookingsFragment", "getMeetingRoomBookingDetail Success")
                        }
                        // A null body or null data list submits an empty mutable list in place of
                        // the mapped bookings.
                        owner.meetingRoomAdapter.submit(resource.data?.data?.map { booking ->
                            WsaMeetingRoomBookingConfiguration().apply {
                                meetingName = booking.attributes?.calendarEventName
                                // Instant.parse throws on a null or non-ISO value, so one booking
                                // with a missing bookedFrom or bookedUntil fails the whole map and
                                // the list is never submitted.
                                val startInstant = Instant.parse(booking.attributes?.bookedFrom)
                                val endInstant = Instant.parse(booking.attributes?.bookedUntil)
                                // Both ends are shown in the device's zone as HH:mm joined by a
                                // hyphen, e.g. a booking from 09:00 to 10:30 local time gives
                                // "09:00-10:30"; the date part is dropped.
                                val zoneId = ZoneId.systemDefault()
                                val formatter = DateTimeFormatter.ofPattern("HH:mm")
                                time = startInstant.atZone(zoneId).format(formatter) + "-" + endInstant.atZone(zoneId).format(formatter)
                                meetingRoomName = booking.attributes?.calendarResourceName
                                // eventID is the value branch 1 passes on as EXTRA_EVENT_ID.
                                eventID = booking.dataId
                            }
                        }?.toMutableList() ?: mutableListOf<Any?>())
                        // The dialog is dismissed only after submit; any status other than SUCCESS
                        // or ERROR leaves it showing.
                        owner.progressView.dismissDialog()
                    }
                    ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch {
                            LogE("AllBookingsFragment", "getMeetingRoomBookingDetail Error with error code - " + resource.errorCode)
                        }
                        owner.progressView.dismissDialog()
                    }
                    else -> Unit
                }
            }
            1 -> {
                val item = p1 as WsaMeetingRoomBookingConfiguration
                Intent(owner.activity, ScheduleBookingDetailsActivity::class.java).apply {
                    putExtra("EXTRA_EVENT_ID", item.eventID)
                }.also {
                    owner.startActivity(it)
                }
            }
            2 -> {
                val bookingsConfiguration = p1 as WsaGetBookingsConfiguration

                // Each reference point adds two entries in order, "POINT(x y)" and then "POINT(lat lon)" (as
                // DeskBookingFragment2 reads them), so the list is always twice the point count.
                val referencePoints = arrayListOf<String>()

                // A null referencePoints list sends an empty list.
                bookingsConfiguration.referencePoints?.forEach {
                    val stringBuilder = StringBuilder("POINT(").append(it.x)
                        .append(" ")
                        .append(it.y).append(")")

                    referencePoints.add(stringBuilder.toString())

                    val stringBuilder1 = StringBuilder("POINT(").append(it.lat)
                        .append(" ")
                        .append(it.lon).append(")")

                    referencePoints.add(stringBuilder1.toString())
                }

                val intent = Intent(owner.context, BookingDetailsActivity::class.java)
                // deskId and poiId are those of the tapped booking (the owner's hold the last one
                // mapped in the desk result, not necessarily this item).
                intent.putExtra("deskId", bookingsConfiguration.deskId)
                intent.putExtra("poiId", bookingsConfiguration.poiId)
                intent.putExtra("deskName", bookingsConfiguration.name)
                intent.putExtra("dateLong", bookingsConfiguration.dateLong)
                intent.putExtra("floorLayoutURL", bookingsConfiguration.floorLayoutURL)
                intent.putExtra("geoShape", bookingsConfiguration.geoShape)
                intent.putExtra("floorNo", bookingsConfiguration.floorNo)
                intent.putStringArrayListExtra("referencePoints", referencePoints)
                intent.putExtra("height", bookingsConfiguration.height)
                // location joins the building and floor names with a bare comma, e.g. building
                // North and floor 3 give "North,3".
                intent.putExtra("location", bookingsConfiguration.buildingName + "," + bookingsConfiguration.floorName)
                owner.startActivity(intent)
            }
            else -> {
                val resource = p1 as Resource<DeskBookingResponse>

                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        // Logs the included floors, or null when the body or its included section
                        // is null.
                        val resultMessage = "result= " + resource.data?.included?.floors
                        CoroutineScope(Job()).launch {
                            LogE("AllBookingsFragment", resultMessage)
                        }

                        owner.deskBookingAdapter.submit(resource.data?.data?.map { booking ->
                            owner.deskId = booking.id
                            owner.poiId = booking.relationships?.poiId
                            val includedList = resource.data?.included
                            // geoShape and deskName both come from the first included poi whose id
                            // equals that poiId; with no match both are null.
                            val geoShape = includedList?.pois?.firstOrNull { it.id == owner.poiId }?.attributes?.geoshape
                            val floorUuid = booking.attributes?.floorId
                            // Floor number, name and layout values come from the included floor
                            // whose id is the booking's floorId, and all of them are null when
                            // none matches.
                            val floor = includedList?.floors?.firstOrNull { it.id == floorUuid }
                            val floorNumber = floor?.attributes?.floorNumber
                            val floorName = floor?.attributes?.name
                            val referencePoints = floor?.attributes?.layout?.referencePoints
                            val height = floor?.attributes?.layout?.height
                            val floorLayoutURL = floor?.attributes?.layout?.url
                            val deskName = includedList?.pois?.firstOrNull { it.id == owner.poiId }?.attributes?.name

                            val bookedFrom = booking.attributes?.startTime
                            // A missing startTime falls back to today, so such a booking is
                            // labelled Today; otherwise the parsed instant is moved to the device
                            // zone before its date is taken, which can shift the day for times
                            // near midnight.
                            val convertDate = if (bookedFrom != null) {
                                ZonedDateTime.parse(bookedFrom)
                                    .withZoneSameInstant(ZoneId.systemDefault())
                                    .toLocalDate()
                            } else {
                                LocalDate.now()
                            }
                            val today = LocalDate.now()
                            val tomorrow = today.plusDays(1)
                            // LocalDate equality picks the label: today's date gives Today, the
                            // next day gives Tomorrow, and any other day, past or later, gives the
                            // day number and short month name.
                            val bookingDate = when (convertDate) {
                                today -> {
                                    "Today"
                                }
                                tomorrow -> {
                                    "Tomorrow"
                                }
                                else -> {
                                    convertDate.format(DateTimeFormatter.ofPattern("d MMM"))
                                }
                            }
                            // dateLong is the abbreviated weekday, two-digit day, full month name
                            // and year form that branch 2 forwards as the dateLong extra.
                            val dateLong = convertDate.format(DateTimeFormatter.ofPattern("EEE, dd MMMM yyyy"))
                            // Without a floorId no building lookup happens, and when no building
                            // is found buildingName is empty.
                            val building = if (floorUuid != null) ProjectSelectionState.findBuildingByFloorId(floorUuid) else null
                            val buildingName = building?.attributes?.name ?: ""

                            // Arguments are positional, so their order must follow the
                            // constructor's parameter order.
                            WsaGetBookingsConfiguration(
                                deskName,
                                bookingDate,
                                dateLong,
                                floorNumber,
                                floorName,
                                buildingName,
                                floorLayoutURL,
                                geoShape,
                                referencePoints,
                                height,
                                booking.id,
                                owner.poiId
                            )
                        }?.toMutableList() ?: mutableListOf<Any?>())
                        // Dismissed after submit, as in the meeting-room branch.
                        owner.progressView.dismissDialog()
                    }
                    ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch {
                            LogE("AllBookingsFragment", "getDeskBooking Error with error code - " + resource.errorCode)
                        }
                        owner.progressView.dismissDialog()
                    }
                    else -> Unit
                }
            }
        }
    }
}
