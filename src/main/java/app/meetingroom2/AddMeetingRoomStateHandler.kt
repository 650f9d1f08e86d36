/*
 * Handles Resource results for BookMeetingRoomFragment as a callable (Resource) -> Unit, and
 * handledType, fixed at construction, picks one of three flows. The first is amenity types that
 * fill the equipment filter list. The second is a booking request whose rooms are split into
 * available and alternative-time lists and handed to the next screen. The third is an external
 * login that stores the user's email and then submits the booking. Every flow reads and writes the
 * fragment's shared state directly, such as equipmentFilterItems, selectedEquipment, binding and
 * progressView, so the fragment must still be attached with its view when a result arrives. Most
 * outcomes also log through LogEvent and record an analytics event.
 */
package app.meetingroom2

import android.content.Intent
import android.view.View
import amenity.WsaAmenityTypesModel
import amenity.WsaAmenityData
import amenity.WsaPoiTypeCategory
import app.checklist.SelectionAdapter
import app.error.WsaErrorHandler
import kotlinx.coroutines.CoroutineScope
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.booking2.ResultStatus
import app.analytics.EventDetails
import com.rensabex.itasdk.meetingRoom.model.PostMeetingRoomBookingResponse as MeetingRoomPostResponse
import app.meetingroom.PostMeetingRoomBookingRequestUI
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AvailableMeetingRoomsActivity
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.NoMeetingRoomActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent
import services.AppServices
import wsa2.WsaExchangeLoginModel
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class AddMeetingRoomStateHandler(
    val fragment: BookMeetingRoomFragment,
    val handledType: Int
) : (Resource<*>) -> Unit {

    override fun invoke(result: Resource<*>) {
        when (handledType) {

            0 -> { // Amenity (equipment) types result

                when (result.status) {

                    ResultStatus.SUCCESS -> {
                        // Each log call starts a coroutine in a fresh scope with no dispatcher, so
                        // it runs on Dispatchers.Default, is not cancelled with the fragment, and
                        // does not hold up the UI work that follows.
                        CoroutineScope(Job()).launch { LogEvent
                            .log("AddMeetingRoomFragment", "Amenity types success: ${result.data}")
                        }
                        // Both lists are emptied before refilling, so a repeated SUCCESS replaces
                        // the items rather than appending to them; selectedEquipment is cleared
                        // through the equipmentIds alias just below.
                        fragment.equipmentFilterItems.clear()
                        val equipmentIds = fragment.selectedEquipment
                        equipmentIds.clear()

                        // Null result data or a null data field gives null here, which matches
                        // neither case of the when below, so both lists stay empty and isLoading
                        // keeps its previous value.
                        val data = (result.data as WsaAmenityTypesModel?)?.data
                        val filterItems = fragment.equipmentFilterItems

                        when {
                            data != null && data.isNotEmpty() -> {
                                fragment.isLoading = false

                                val amenityNames = mutableListOf<String>()
                                // mutableSetOf keeps insertion order, which is why the codes can
                                // later be added to selectedEquipment in the same order as their
                                // names.
                                val amenityCodes = mutableSetOf<String>()

                                // Only amenity types with at least one "meeting-room" category are
                                // kept. A missing name or code becomes an empty string, and a type
                                // whose code was already added is skipped.
                                data.map { it as WsaAmenityData }.forEach { type ->
                                    val isMeetingRoom = type.attributes?.poiTypeCategories
                                        ?.any { (it as WsaPoiTypeCategory?)?.code == "meeting-room" } == true

                                    // Example: types with codes A, B, A and names X, Y, Z give
                                    // names X, Y and codes A, B, because the set rejects the
                                    // second A and its name is then never added.
                                    if (isMeetingRoom && amenityCodes.add(type.attributes?.code.orEmpty())) {
                                        amenityNames.add(type.attributes?.name.orEmpty())
                                    }
                                }

                                // Names and codes are added together, so their order and length
                                // match and index-based lookups into selectedEquipment line up
                                // with filterItems.
                                filterItems.addAll(amenityNames)
                                equipmentIds.addAll(amenityCodes)


                                // Reached when none of the returned types has the meeting-room
                                // category; this is handled like an empty response, setting
                                // isLoading and, with the floor filter on, showing noFloorsLayout
                                // in place of the floor list.
                                if (filterItems.isEmpty()) {
                                    fragment.isLoading = true
                                    if (fragment.isFloorFilterEnabled) {
                                        fragment.binding!!.apply {
                                            floorsRecyclerView.visibility = View.GONE
                                            floorsRecyclerView.visibility = View.GONE
                                            noFloorsLayout.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                            data != null && data.isEmpty() -> {
                                fragment.isLoading = true
                                if (fragment.isFloorFilterEnabled) {
                                    fragment.binding!!.apply {
                                        floorsRecyclerView.visibility = View.GONE
                                        floorsRecyclerView.visibility = View.GONE
                                        noFloorsLayout.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                        // Runs for every SUCCESS, including null or empty data, so the adapter
                        // always ends up with the current filterItems and the footer switched on
                        // during LOADING is turned off.
                        SelectionAdapter.replaceItems(fragment.equipmentListAdapter, filterItems)
                        fragment.equipmentListAdapter.showFooter = false
                        fragment.equipmentListAdapter.notifyDataSetChanged()
                        AppServices.analytics()
                        WSAApplication.trackEvent(
                            "Get Poi Amenity Types Success",
                            HashMap<String, Any?>().apply {
                                // The count is the number of distinct meeting-room amenity names
                                // now in the list, sent as a Double.
                                put("Availability Count", filterItems.size.toDouble())
                                put("Screen", "FilterMeetingRoomsScreen")
                            }
                        )
                    }

                    ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch { LogEvent
                            .log("AddMeetingRoomFragment", "Amenity types error: ${result.errorCode}")
                        }
                        // On failure the equipment list is emptied and the footer hidden;
                        // equipmentEmptyLayout is hidden too, so no empty-state view appears for
                        // the failed load.
                        fragment.equipmentListAdapter.showFooter = false
                        fragment.equipmentListAdapter.notifyDataSetChanged()
                        fragment.binding!!.equipmentEmptyLayout.visibility = View.GONE
                        fragment.equipmentFilterItems.clear()
                        fragment.selectedEquipment.clear()
                        SelectionAdapter.replaceItems(fragment.equipmentListAdapter, fragment.equipmentFilterItems)
                        AppServices.analytics()
                        WSAApplication.trackEvent(
                            EventDetails("Get Poi Amenity Types Failure", hashMapOf(
                                "Error Code" to result.errorCode.toString(), "Error Description" to "null", "Screen" to "FilterMeetingRoomsScreen"
                            ))
                        )
                    }

                    ResultStatus.LOADING -> {
                        // Old items and selections are dropped before the footer is shown, so
                        // nothing from a previous load can be picked while the new request runs.
                        fragment.equipmentFilterItems.clear()
                        fragment.selectedEquipment.clear()
                        SelectionAdapter.replaceItems(fragment.equipmentListAdapter, fragment.equipmentFilterItems)
                        fragment.equipmentListAdapter.showFooter = true
                        fragment.equipmentListAdapter.notifyDataSetChanged()
                    }
                }

            }

            1 -> { // Meeting room booking request result

                // LOADING falls into the empty else branch, so this flow changes nothing on screen
                // while loading; progressView is dismissed only on SUCCESS and ERROR.
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch { LogEvent
                            .log("AddMeetingRoomFragment", "PostMeetingRoomBookingRequest Success")
                        }

                        //Dismiss loader
                        fragment.progressView.dismissDialog()

                        //handling the bookMeetingRoom success case here
                        val postMeetingRoomResponse = (result.data as MeetingRoomPostResponse?)

                        // A response without a data object is handled like a failed search and
                        // leads to NoMeetingRoomActivity.
                        if (postMeetingRoomResponse?.data != null) {
                            // Full timestamp with milliseconds and zone offset, used for the
                            // startTime and endTime in each room model; the HH:mm formatter below
                            // builds only the display range.
                            val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
                            val timeFormatter =
                                DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
                            val bookedFrom = fragment.bookedFrom
                            // bookedFrom and bookedUntil must be ISO-8601 instant strings;
                            // otherwise Instant.parse throws DateTimeParseException, which is not
                            // caught here.
                            val startInstant = Instant.parse(bookedFrom)
                            val startZdt = startInstant.atZone(ZoneId.systemDefault())
                            val bookedUntil = fragment.bookedUntil
                            val endInstant = Instant.parse(bookedUntil)
                            val endZdt = endInstant.atZone(ZoneId.systemDefault())
                            // Calculate duration between start and end
                            val duration = Duration.between(startZdt, endZdt)

                            val availableRooms = mutableListOf<PostMeetingRoomBookingRequestUI>()
                            val notAvailableRooms = mutableListOf<PostMeetingRoomBookingRequestUI>()

                            postMeetingRoomResponse.data?.attributes?.availability?.forEach { availability ->
                                val availStart = availability.start
                                // An availability without a start is taken to begin at the
                                // requested start, so it always ends up in availableRooms below.
                                val availStartTime = if (availStart != null) {
                                    Instant.parse(availStart).atZone(ZoneId.systemDefault())
                                } else startZdt
                                // Each suggested slot keeps the requested length: for a request
                                // from 10:00 to 10:30 and an availability starting at 11:00, the
                                // slot is 11:00 to 11:30.
                                val availEndTime = availStartTime.plus(duration)

                                // Availabilities are joined to included POIs by id; one with no
                                // matching pois entry produces no room, and each matching entry
                                // produces its own item.
                                postMeetingRoomResponse.included?.forEach { included ->
                                    if (included.type == "pois" && included.id == availability.poiId) {
                                        val startFormatted = availStartTime.format(timeFormatter)
                                        val endFormatted = availEndTime.format(timeFormatter)
                                        // Display text such as "11:00 - 11:30", in the device time
                                        // zone.
                                        val allFieldAvailability = "$startFormatted - $endFormatted"
                                        val isAvailableStart = availStartTime.format(dateTimeFormatter)

                                        val isAvailableEnd = availEndTime.format(dateTimeFormatter)

                                        val ui = PostMeetingRoomBookingRequestUI(
                                            floorUuid = included.relationships?.floor?.data?.id,
                                            poiId = included.id,
                                            poiName = included.attributes?.name,
                                            capacity = included.attributes?.capacity,
                                            email = included.attributes?.email,
                                            time = allFieldAvailability,
                                            startTime = isAvailableStart,
                                            endTime = isAvailableEnd,
                                            geoShape = included.attributes?.geoshape,
                                        )

                                        // Both times are in the system default zone, so they are
                                        // equal only when the availability starts at exactly the
                                        // requested instant; any other start, earlier or later,
                                        // lists the room as free at another time.
                                        if (availStartTime == startZdt) {
                                            availableRooms.add(ui)
                                        } else {
                                            notAvailableRooms.add(ui)
                                        }
                                    }
                                }
                            }
                            AppServices.analytics()
                            WSAApplication.trackEvent(
                                EventDetails(
                                    "Post Meeting Room Booking Requests Success",
                                    HashMap<String, Any?>().apply {
                                        // Only rooms free at the requested time are counted;
                                        // alternative-time rooms are left out of this number.
                                        put("Availability Count", availableRooms.size.toDouble())
                                    }
                                )
                            )

                            // Both lists are empty when the response has no availability or none
                            // of it matches an included POI.
                            if (availableRooms.isEmpty() && notAvailableRooms.isEmpty()) {
                                fragment.startActivity(
                                    Intent(
                                        fragment.requireActivity(),
                                        NoMeetingRoomActivity::class.java
                                    )
                                )
                            } else {
                                // The room list is opened through roomListLauncher so the fragment
                                // gets its result back, unlike the NoMeetingRoomActivity paths,
                                // which use plain startActivity.
                                val intent = Intent(
                                    fragment.requireActivity(),
                                    AvailableMeetingRoomsActivity::class.java
                                )
                                intent.putParcelableArrayListExtra(
                                    "AVAILABLE_MEETING_ROOM_UI_MODEL",
                                    ArrayList(availableRooms)
                                )
                                intent.putParcelableArrayListExtra(
                                    "NOT_AVAILABLE_MEETING_ROOM_UI_MODEL",
                                    ArrayList(notAvailableRooms)
                                )
                                // The fragment's booking context travels with the room lists;
                                // attendees is copied into an ArrayList so it can be passed as a
                                // Serializable extra.
                                intent.putExtra("PATCH_REQUIRED", fragment.patchRequired)

                                intent.putExtra("EXTRA_EVENT_ID", fragment.eventId)
                                intent.putExtra("EXTRA_ATTENDEES_LIST", ArrayList(fragment.attendees))
                                intent.putExtra("EXTRA_EVENT_NAME", fragment.eventName)

                                fragment.roomListLauncher.launch(intent)
                            }
                        } else {
                            //navigate user to no meeting room page
                            fragment.startActivity(
                                Intent(
                                    fragment.requireActivity(),
                                    NoMeetingRoomActivity::class.java
                                )
                            )
                        }

                    }

                    ResultStatus.ERROR -> {
                        //Dismiss loader
                        fragment.progressView.dismissDialog()

                        //handling the bookMeetingRoom error case here
                        CoroutineScope(Job()).launch { LogEvent
                            .log("AddMeetingRoomFragment", "PostMeetingRoomBookingRequest  Error with error code - ${result.errorCode}")
                        }

                        //navigate user to no meeting room page
                        fragment.startActivity(Intent(fragment.requireActivity(), NoMeetingRoomActivity::class.java))

                        // The failure event records the error code as text, and the description is
                        // always the literal string "null".
                        AppServices.analytics()
                        WSAApplication.trackEvent(
                            "Post Meeting Room Booking Requests Failure",
                            HashMap<String, Any?>().apply {
                                put("Error Code", "${result.errorCode}")
                                put("Error Description", "null")
                            }
                        )
                    }

                    else -> {}
                }

            }

            else -> { // External login result

                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch { LogEvent
                            .log("AddMeetingRoomFragment", "External Login success")
                        }

                        // A missing email is stored as an empty string rather than skipped, which
                        // overwrites any earlier value.
                        AppServices.preferences().putString(
                            PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL, (result.data as WsaExchangeLoginModel?)?.email ?: ""
                        )

                        // The booking is submitted right after a successful login, once the email
                        // has been written.
                        fragment.submitBooking()
                    }

                    ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch { LogEvent
                            .log("AddMeetingRoomFragment", "Error- - ${result.errorCode}")
                        }
                        // Error code mappings; the message is shown through WsaErrorHandler below
                        val config = mapOf(
                            1002 to 16000,
                            1001 to 16001,
                            1003 to 16000,
                            1004 to 16002,
                            500 to 16003,
                            410 to 16004,
                        )
                        mapOf(
                            16000 to R.string.live_connection_error,
                            16001 to R.string.live_connection_error,
                        )

                        val defaultError = -2

                        val configuration = mapOf(
                            Pair(16001, R.string.tv_error_desc), Pair(7000,
                            defaultError)
                        )
                        mapOf(defaultError to R.string.live_connection_error)

                        if (configuration[result.errorCode] == null) {
                            config[result.errorCode]
                        }
                        // WsaErrorHandler decides what the user sees from result.errorCode and the
                        // fragment's root view; requireActivity and binding!! need the fragment to
                        // be attached and its view to exist.
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.binding!!.root, result.errorCode)

                    }

                    // In the login flow, LOADING is only logged and nothing on screen changes.
                    ResultStatus.LOADING -> CoroutineScope(Job()).launch { LogEvent
                        .log("AddMeetingRoomFragment", "Loading")
                    }
                }

            }
        }

    }
}
