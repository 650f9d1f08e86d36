/*
 * Applies the results of asynchronous requests to a PoiDetailsFragment, one result type per
 * handler instance, chosen by the branch number given at construction. The single invoke method
 * casts its argument to the Resource type that branch expects and reads its status. It reports the
 * outcome to LogEvent on a new coroutine scope. It then writes to the fragment's binding views or
 * fields, or calls back into the fragment. Branches 5 and 8 call a follow-up fragment method
 * (loadIpsData, loadDeskBookings) on both success and error, so those steps run whatever the
 * outcome. The favourite branches (1, 9 and the fallback) all keep fragment.hasPendingUpdate equal
 * to the favourite state they show.
 */
package app.booking

import android.app.Activity
import android.content.Intent
import android.view.View
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking2.findAttendeeResponse
import app.booking2.formatAvailabilityDuration
import app.booking2.formatTime
import app.booking2.toZonedDateTime
import app.desk.booking.DeskBookingResponse
import app.desk.booking.WSADeskBookingResponseData
import app.favourites.WsaFavouritesResponse
import app.meetingroom.GetMeetingRoomBookingDetail2
import com.rensabex.itasdk.meetingRoom.model.MeetingRoomAvailability as MeetingRoomAvailability3
import app.meetingroom.MeetingRoomBookingDetailAttributes
import app.meetingroom.MeetingRoomBookingDetailData
import app.parcel.EventUI
import app.parcel.RsvpStatus
import app.events.api.EventsApiResponse as WsaEvents
import app.events.api.EventData as WsaEventsData
import app.projectselection2.ProjectSelectionState
import availability.PoiAvailability as CurrentAvailability
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import wsa2.WsaExchangeLoginModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent
import services.AppServices
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Implements (Any?) -> Unit, so an instance can be passed wherever a one-argument callback is
 * expected. Branch values 0 to 9 each select a case, and any other value falls through to the
 * remove-favourite case. The argument must match the branch: passing null or a non-Resource (or a
 * non-Pair for branch 7) makes the cast throw.
 */
class PoiDetailsResultHandler(
    private val fragment: PoiDetailsFragment,
    private val branch: Int,
) : (Any?) -> Unit {
    /**
     * Writes to views on most paths, and Android allows that only on the main thread, so callers
     * must invoke it there.
     */
    override fun invoke(param1Object: Any?) {
        when (branch){
            0 -> /* DeskBookingResponse */ {

                // Only the outer Resource class is checked at runtime. The generic data type is
                // erased and is checked only when its fields are read.
                val deskBookingResponse = param1Object as Resource<DeskBookingResponse?>
                // LOADING and any other status fall into the empty else and change nothing.
                when (deskBookingResponse.status) {
                    ResultStatus.SUCCESS -> {
                        val message = "getDeskBooking success";
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",message
                            )
                        }
                        val today = LocalDate.now()
                        // Keeps only bookings whose floor ProjectSelectionState can find. A
                        // booking with no floorId is looked up as an empty id.
                        val dataList: List<WSADeskBookingResponseData>? =
                            deskBookingResponse.data?.data
                                ?.filter { deskBooking ->
                                    ProjectSelectionState.findFloorById(deskBooking.attributes?.floorId ?: "") != null
                                }
                        // Every booking start is checked; any one on today's date marks the desk as booked
                        var hasBookingToday = false
                        // The loop never breaks, so every start time is parsed even after a match;
                        // an unparsable string throws out of invoke.
                        dataList?.forEach { bookingData ->
                            val startTime = bookingData.attributes?.startTime
                            // Converts the start to the device's zone before taking the date. For
                            // example, a start at 23:30 with offset +00:00 counts as the next day
                            // on a device at +02:00, so it is compared against the local date.
                            val startDate = startTime?.let {
                                ZonedDateTime.parse(it)
                                    .withZoneSameInstant(ZoneId.systemDefault())
                                    .toLocalDate()
                            }
                            if (startDate == today) {
                                hasBookingToday = true
                            }
                        }
                        // The weekend check comes first and uses the device date, so on Saturday
                        // or Sunday a booking today is not shown as booked.
                        if (today.dayOfWeek == DayOfWeek.SATURDAY || today.dayOfWeek == DayOfWeek.SUNDAY) {
                            // Weekend
                            fragment.binding.deskBookingStatus.visibility = View.VISIBLE
                            fragment.binding.deskBookingStatus.text = fragment.getString(R.string.lbl_desk_booking_saturday_sunday)
                            fragment.binding.noticeView.visibility = View.GONE
                        } else {
                            // Weekday
                            if (dataList != null && dataList.isNotEmpty()) {
                                if (hasBookingToday) {
                                    fragment.binding.deskBookingStatus.visibility = View.VISIBLE
                                    fragment.binding.deskBookingStatus.text = fragment.getString(R.string.lbl_desk_booking_on)
                                    fragment.binding.noticeView.visibility = View.GONE
                                } else {
                                    fragment.binding.deskBookingStatus.visibility = View.GONE
                                    fragment.updateAvailabilityStatus()
                                }
                            } else {
                                fragment.binding.deskBookingStatus.visibility = View.GONE
                                fragment.updateAvailabilityStatus()
                            }
                        }
                    }
                    // On error both the status label and the notice are hidden, so neither keeps a
                    // value from an earlier response.
                    ResultStatus.ERROR -> {
                        val errorCode = deskBookingResponse.errorCode;
                        val error = "getDeskBooking Error with error code - $errorCode"
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",error
                            )
                        }
                        fragment.binding.deskBookingStatus.visibility = View.GONE
                        fragment.binding.noticeView.visibility = View.GONE
                    }
                    else -> {}
                }
            }
            1 -> /* WsaFavouritesResponse */ {
            val favouritesResponse = param1Object as Resource<WsaFavouritesResponse?>
                when (favouritesResponse.status) {
                    ResultStatus.SUCCESS -> {
                        val getFavourites = "getFavourites success";
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",getFavourites
                            )
                        }
                        // Missing data or a missing uuid list gives false. The Elvis turns the
                        // nullable contains result into a plain Boolean.
                        val isFav = (favouritesResponse.data?.poiUuids?.contains(fragment.poi?.id)
                            ?: false) == true
                        // hasPendingUpdate is set to the favourite state just shown here. Branches
                        // 9 and the fallback update it the same way after add and remove.
                        fragment.hasPendingUpdate = isFav
                        fragment.updateFavouriteIcon(isFav)
                    }
                    ResultStatus.ERROR -> {
                        val errorCode = favouritesResponse.errorCode;
                        val error = "getFavourites Error with error code - $errorCode"
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",error
                            )
                        }
                    }
                    else -> {}
                }
            }
            2 -> /* DeskBook */ {
            val data = param1Object as Resource<Any?>
                when (data.status) {
                    ResultStatus.SUCCESS -> {
                        val msg = "Desk Book Success";
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",msg
                            )
                        }
                        // The progress dialog is dismissed before the activity finishes, on both
                        // the success and the error path.
                        fragment.progressView.dismissDialog()
                        val returnIntent = Intent()
                        // Both outcomes return RESULT_OK. The caller tells them apart by
                        // EXTRA_DESK_BOOKING_FLOW_SUCCESS and, on failure, by the error code
                        // extra.
                        returnIntent.putExtra("EXTRA_DESK_BOOKING_FLOW", true)
                        returnIntent.putExtra(
                            "EXTRA_DESK_BOOKING_FLOW_SUCCESS",
                            true
                        )
                        // activity is null once the fragment is detached. Then ?. skips both
                        // setResult and finish, and no result is delivered.
                        fragment.activity?.setResult(Activity.RESULT_OK, returnIntent)
                        fragment.activity?.finish()
                    }
                    ResultStatus.ERROR -> {
                        val errorCode = data.errorCode
                        val error = "Desk Book Error with error code - $errorCode"
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",error
                            )
                        }
                        fragment.progressView.dismissDialog()
                        val returnIntent = Intent()
                        returnIntent.putExtra("EXTRA_DESK_BOOKING_FLOW", true)
                        returnIntent.putExtra(
                            "EXTRA_DESK_BOOKING_FLOW_SUCCESS",
                            false
                        )
                        // The putExtra overload is chosen by the static type of errorCode.
                        returnIntent.putExtra(
                            "EXTRA_DESK_BOOKING_FLOW_ERROR_CODE",
                            errorCode
                        )
                        fragment.activity?.setResult(Activity.RESULT_OK, returnIntent)
                        fragment.activity?.finish()
                    }
                    else -> {}
                }
            }
            3 -> /* WsaExchangeLoginModel */ {
            // Holds the text sent to LogEvent in the loading and error cases. The success case
            // uses its own msg.
            var message: String
            val exchangeLoginResponse = param1Object as Resource<WsaExchangeLoginModel?>
                when (exchangeLoginResponse.status) {
                    ResultStatus.LOADING -> {
                        message = "Loading";
                        CoroutineScope(Job()).launch {
                            LogEvent("AddMeetingRoomFragment",message
                            )
                        }
                    }
                    ResultStatus.ERROR -> {
                        val errorCode = exchangeLoginResponse.errorCode
                        message = "Error- - $errorCode"
                        CoroutineScope(Job()).launch {
                            LogEvent("AddMeetingRoomFragment",message
                            )
                        }
                        // The error code is looked up first in dynamicMessages and then in
                        // codeMessage. For example, 1001 is not in dynamicMessages, so codeMessage
                        // gives 16001; 7000 gives -2 from dynamicMessages; a code in neither map
                        // gives null.
                        val codeMessage = mapOf(
                            Pair(1002, 16000),
                            Pair(1001, 16001),
                            Pair(1003, 16000),
                            Pair(1004, 16002),
                            Pair(500, 16003),
                            Pair(410, 16004)
                        )
                        val defaultMessageRes = mapOf(
                            Pair(16000, R.string.default_server_error),
                            Pair(16001, R.string.default_server_error)
                        )
                        // Keys 16001 and 7000 here are checked against the raw errorCode before
                        // codeMessage is consulted, so an entry here wins over one in codeMessage
                        // for the same code.
                        val dynamicMessages: Map<Int, Int> =
                            mapOf(
                                Pair(16001, R.string.mail_whitelisting_error_message), Pair(7000,
                                -2)
                            )
                        val final: Map<Int, Int> = mapOf(Pair(-2, R.string.default_server_error))
                        val code = dynamicMessages[errorCode] ?: codeMessage[errorCode]
                    }
                    ResultStatus.SUCCESS -> {
                        val msg = "External Login success";
                        CoroutineScope(Job()).launch {
                            LogEvent("AddMeetingRoomFragment",msg
                            )
                        }
                        // Stores the login email, or an empty string when the data or email is
                        // missing, before openScheduleScreen is called.
                        AppServices.preferences()
                            .putString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL,
                                (exchangeLoginResponse.data as WsaExchangeLoginModel?)?.email ?: "")
                        fragment.openScheduleScreen()
                    }
                }
            }
            4 -> /* MeetingRoomAvailability3 */ {
                val availabilityResponse = param1Object as Resource<Map<String, MeetingRoomAvailability3>?>
                // requireContext throws if the fragment is not attached, so this branch must only
                // run while the fragment is attached.
                val context = fragment.requireContext()

                // The meeting-room control icon is set before the status is checked, so it is
                // shown even when the availability request failed.
                AppServices.setControlIcon(
                    context,
                    true,
                    R.drawable.icon_control_placeholder,
                    fragment.binding.meetingRoomIcon,
                    fragment.binding.meetingRoomText
                )
                // Success only counts when the map holds exactly one entry. An empty map, several
                // entries or null data all take the failure path.
                if (availabilityResponse.status == ResultStatus.SUCCESS && availabilityResponse.data?.size == 1 ) {
                    val msg = "getMeetingRoomAvailabilities Success";
                    CoroutineScope(Job()).launch {
                        LogEvent("PoiDetailsFragment",msg
                        )
                    }
                    // The entry is looked up by the POI's emailID with an exact key match. If the
                    // single key differs, or poi is null (looked up as an empty key), availability
                    // is null and only the icon above changes.
                    val availability = availabilityResponse.data?.get(fragment.poi?.emailID ?: "")
                    val startTime = availability?.start
                    val endTime = availability?.end
                    val isFree = availability?.available
                    // All three fields must be present. Otherwise nothing beyond the icon is
                    // updated, not even updateDetails.
                    if (startTime != null && endTime != null && isFree != null) {
                        val timeRange = formatAvailabilityDuration(startTime, endTime, isFree)
                        // occupancyStatus is written before updateDetails so that the fragment's
                        // redraw reads the new range text.
                        fragment.poi?.occupancyStatus = timeRange
                        fragment.updateDetails()
                        // ISO_DATE_TIME accepts an offset, but LocalDateTime drops it. Both ends
                        // are parsed the same way, so the difference is in wall-clock minutes.
                        val startDateTime = LocalDateTime.parse(startTime, DateTimeFormatter.ISO_DATE_TIME)
                        val endDateTime = LocalDateTime.parse(endTime, DateTimeFormatter.ISO_DATE_TIME)
                        // For example, a start at 10:00 and an end at 11:30 give 90 minutes.
                        val durationInMinutes = Duration.between(startDateTime, endDateTime).toMinutes()
                        // An occupied room offers no free minutes
                        val freeMinutes = if (isFree) durationInMinutes else 0L
                        fragment.binding.bookButton.text = fragment.getString(R.string.lbl_add_to_my_schedule)
                        // The listener receives the raw start string and the free minutes, so an
                        // occupied room passes 0.
                        fragment.binding.bookButton.setOnClickListener(BookRoomClickListener(fragment, startTime, freeMinutes))

                        // The notice shows only above 15 free minutes. In the example, 90 minutes
                        // shows it, while exactly 15 minutes or an occupied room hides it.
                        if (freeMinutes > 15L) {
                            fragment.binding.noticeView.visibility = View.VISIBLE
                        } else {
                            fragment.binding.noticeView.visibility = View.GONE
                        }
                    }
                } else {
                    val msg = "getMeetingRoomAvailabilities Failed";
                    CoroutineScope(Job()).launch {
                        LogEvent("PoiDetailsFragment",msg
                        )
                    }
                    // The failure path still calls updateDetails, but the occupancy text and book
                    // button are left as they were.
                    fragment.updateDetails()
                }
            }
            5 -> /* MeetingRoomBookingDetail */ {
                val response = param1Object as Resource<GetMeetingRoomBookingDetail2?>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        val msg = "getMeetingRoomBookingDetail Success";
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",msg
                            )
                        }
                        val pendingEvents: List<MeetingRoomBookingDetailAttributes>
                        // A booking is kept only when its calendarResourceId matches the POI's
                        // emailID ignoring case and the attendee response for that id is ACCEPTED.
                        // If poi or its emailID is null, nothing matches.
                        val eventData: ArrayList<MeetingRoomBookingDetailData>? = response.data?.data?.filter { data ->
                            val responseList = data.attributes?.resourceResponses.toString()
                            val poiId = data.attributes?.calendarResourceId ?: ""
                            val rsvpStatus: RsvpStatus? = findAttendeeResponse(responseList, poiId)
                            // Locale.ROOT makes the case folding independent of the device
                            // language, so ids compare the same everywhere.
                            poiId.lowercase(Locale.ROOT) == fragment.poi?.emailID?.lowercase(Locale.ROOT) && rsvpStatus == RsvpStatus.ACCEPTED
                        } as ArrayList<MeetingRoomBookingDetailData>?

                        pendingEvents = eventData?.mapNotNull { data -> data.attributes } ?: ArrayList()
                        // pendingEvents is assigned before loadIpsData on both paths. On error it
                        // is an empty list, so no older bookings remain.
                        fragment.pendingEvents = pendingEvents
                        // Null data or no matching bookings also reaches this call with an empty
                        // list.
                        fragment.loadIpsData()
                    }
                    ResultStatus.ERROR -> {
                        val errorCode = response.errorCode;
                        val error = "getMeetingRoomBookingDetail Error with error code - $errorCode"
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",error
                            )
                        }
                        fragment.pendingEvents = ArrayList()
                        fragment.loadIpsData()
                    }
                    else -> {}
                }
            }
            6 -> /* WSAEvents */ {
                val eventsResponse = param1Object as Resource<WsaEvents?>
                when (eventsResponse.status) {
                    ResultStatus.SUCCESS -> {
                        val msg = "getEvents Success";
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",msg
                            )
                        }
                        // Per its type the list may hold null entries, and forEach below would
                        // dereference them.
                        val list: List<WsaEventsData?>? = eventsResponse.data?.data
                        if (!list.isNullOrEmpty()) {
                            // On success, new events are appended to fragment.events without
                            // clearing it. Only the error path clears it.
                            eventsResponse.data?.data?.forEach { event ->
                                val attributes = event.attributes
                                val start = attributes?.start
                                val end = attributes?.end

                                // Events missing a start or an end are skipped. The list is still
                                // made visible when every entry was skipped.
                                if (start != null && end != null) {
                                    val startTime:String = formatTime(start)
                                    val endTime:String = formatTime(end)

                                    val startDateTime = toZonedDateTime(start)
                                    val endDateTime = toZonedDateTime(end)

                                    // Date parts come from the zoned times, so an event crossing
                                    // midnight has different start and end day values. A missing
                                    // id or subject becomes "Unknown". The two colour resources
                                    // are passed by position after the named arguments.
                                    fragment.events.add(
                                        EventUI(
                                            eventId = event.id ?: "Unknown",
                                            name = event.attributes?.subject ?: "Unknown",
                                            subName = "$startTime - $endTime",
                                            startDate = startDateTime.dayOfMonth,
                                            endDate = endDateTime.dayOfMonth,
                                            startHour = startDateTime.hour,
                                            endHour = endDateTime.hour,
                                            startMin = startDateTime.minute,
                                            endMin = endDateTime.minute,
                                            startMonth = startDateTime.monthValue,
                                            endMonth = endDateTime.monthValue,
                                            startYear = startDateTime.year,
                                            endYear = endDateTime.year,
                                            R.color.event_background,
                                            R.color.event_text
                                        )
                                    )
                                }
                            }
                            fragment.binding.eventsList.visibility = View.VISIBLE
                        } else {
                            fragment.binding.eventsList.visibility = View.GONE
                        }
                        // The loader is stopped on both success and error, whether or not any
                        // event was added.
                        fragment.binding.eventsLoader.stopLoading()
                    }
                    ResultStatus.ERROR -> {
                        fragment.events.clear()
                        fragment.binding.eventsLoader.stopLoading()
                        fragment.binding.eventsList.visibility = View.GONE
                        val code = eventsResponse.errorCode
                        val error = "getEvents Error with error code - $code"
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",error)
                        }
                    }
                    else -> {}
                }

            }
            7 -> /* light and temperature controls */ {
            // Expects a Pair of light then temperature Resources. Only the Pair class is checked
            // by the cast.
            val pairData = param1Object as Pair<Resource<Collection<*>?>, Resource<Collection<*>?>>
                val lightData = pairData.first
                val tempData = pairData.second
                // Both requests failing, or both returning no items, leave the icons to
                // updateControlIcons. A mix of outcomes goes to the else below.
                if (lightData.status == ResultStatus.ERROR && tempData.status == ResultStatus.ERROR) {
                    fragment.updateControlIcons()
                } else if (lightData.data.isNullOrEmpty() && tempData.data.isNullOrEmpty()) {
                    fragment.updateControlIcons()
                } else {
                    val context = fragment.requireContext()
                    val lightIconRes = R.drawable.icon_lighting_qs
                    // Each control is enabled only when its own collection is non-empty. For
                    // example, two light items and a failed temperature request enable the light
                    // icon and disable the temperature one.
                    val requireContext = lightData.data.isNullOrEmpty()
                    val controlIcon = fragment.binding.buttonLightControl
                    val lightControlText = fragment.binding.textLightControl
                    AppServices.setControlIcon(context, !(requireContext ?: false), lightIconRes, controlIcon, lightControlText)
                    val tempContext = fragment.requireContext()
                    val tempIconRes = R.drawable.icon_temperature_qs
                    val tempRequireContext = tempData.data.isNullOrEmpty()
                    val tempIconId = fragment.binding.buttonTempControl
                    val tempControlText = fragment.binding.textTempControl
                    AppServices.setControlIcon(tempContext, !(tempRequireContext ?: false), tempIconRes, tempIconId, tempControlText)
                }
            }
            8 -> /* CurrentAvailability */ {
                val currentAvailabilityResponse = param1Object as Resource<ArrayList<CurrentAvailability>?>
                when (currentAvailabilityResponse.status) {
                    ResultStatus.SUCCESS -> {
                        // The whole list's string form goes into the log message, so its size
                        // grows with the response.
                        val msg = "getCurrentAvailabilities Success: ${(currentAvailabilityResponse.data).toString()}";
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",msg
                            )
                        }
                        val data: ArrayList<CurrentAvailability>? = currentAvailabilityResponse.data
                        // Takes the first entry for the POI's id; a null poi is matched as an
                        // empty id. No match gives a null status, which still overwrites
                        // occupancyStatus.
                        val currentAvailabilities : CurrentAvailability? = data?.find{
                            it.poiId == (fragment.poi?.id ?: "")
                        }
                        val availabilityStatus: String? = currentAvailabilities?.status
                        fragment.poi?.occupancyStatus = availabilityStatus
                        fragment.updateDetails()
                        // loadDeskBookings runs after updateDetails on success and on error, so
                        // branch 0's desk result follows this one.
                        fragment.loadDeskBookings()

                    }
                    ResultStatus.ERROR -> {
                        val code = currentAvailabilityResponse.errorCode
                        val str = "getCurrentAvailabilities Error: $code"
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",str
                            )
                        }
                        // On error occupancyStatus is left unchanged and the details are redrawn
                        // with it.
                        fragment.updateDetails()
                        fragment.loadDeskBookings()
                    }
                    else -> {}
                }
            }
            9 -> /* add favourite */ {
            val favouritesResponse = param1Object as Resource<*>
                when (favouritesResponse.status) {


                    ResultStatus.SUCCESS -> {
                        val msg = "addFavourites success";
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",msg)
                        }
                        // A successful add marks the POI as favourite. A failed add shows it as
                        // not favourite.
                        fragment.hasPendingUpdate = true
                        fragment.updateFavouriteIcon(true)
                    }
                    ResultStatus.ERROR -> {
                        val code = favouritesResponse.errorCode
                        val str  = "addFavourites Error with error code - $code"
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",str)

                        }
                        // hasPendingUpdate is set together with the icon on both paths, so the two
                        // stay equal.
                        fragment.hasPendingUpdate = false
                        fragment.updateFavouriteIcon(false)
                    }
                    else -> {}
                }
            }
            else -> /* remove favourite */ {
            // Reached by any branch number outside 0 to 9. A successful remove shows
            // not-favourite, and a failed remove leaves it shown as favourite.
            val favouritesResponse = param1Object as Resource<*>
                when (favouritesResponse.status) {
                    ResultStatus.SUCCESS -> {
                        val msg = "removeFavourites success";
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",msg
                            )
                        }
                        fragment.hasPendingUpdate = false
                        fragment.updateFavouriteIcon(false)
                    }
                    ResultStatus.ERROR -> {
                        val code= favouritesResponse.errorCode
                       val message = "removeFavourites Error with error code - $code"
                        CoroutineScope(Job()).launch {
                            LogEvent("PoiDetailsFragment",message
                            )
                        }
                        fragment.hasPendingUpdate = true
                        fragment.updateFavouriteIcon(true)
                    }
                    else -> {}
                }

            }
        }
    }
}
