/*
 * Handles callbacks for a meeting-room list fragment, choosing the behaviour from the `kind` given
 * at construction. Kinds 0 and 1 take a booking or patch result: each dismisses the fragment's
 * progress dialog, logs the outcome, and then either opens meeting details or passes the error
 * code to WsaErrorHandler. Any other kind takes a list position and stores the chosen room in
 * `fragment.requestUi`. It then builds a CommonMapActivity intent from that room's floor layout,
 * using `notAvailableMeetingRooms` for kind 2 and `availableMeetingRooms` otherwise.
 */
package app.meetingroom2

import android.content.Intent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.booking2.Resource
import app.booking2.ResultStatus
import app.error.WsaErrorHandler
import app.meetingroom.BookMeetingRoomModel2
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.logEvent

class MeetingRoomActionHandler(private val fragment: MeetingRoomListFragment, private val kind: Int): Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast is unchecked, so a value that is not a Resource fails with
                // ClassCastException here.
                val dataResource = value as Resource<BookMeetingRoomModel2>
                dataResource.let { dataResource1 ->
                    when (dataResource1.status) {
                        ResultStatus.SUCCESS -> {
                            // Logging runs in a new scope with its own Job and no dispatcher, so
                            // it uses Dispatchers.Default and is not tied to the fragment's
                            // lifecycle.
                            CoroutineScope(Job()).launch {
                                logEvent("AvailableMeetingRoomsFragment", "bookMeetingRoom Success")
                            }

                            fragment.progressView.dismissDialog()
                            // A successful booking opens details with isPatch = true. If the
                            // payload or its inner data is null, nothing opens, but the dialog is
                            // already gone.
                            dataResource1.data?.data?.let { meeting ->
                                fragment.openMeetingDetails(
                                    meeting,
                                    isPatch = true
                                )
                            }
                        }
                        // Any status other than SUCCESS or ERROR reaches the empty else below,
                        // which leaves the progress dialog showing.
                        ResultStatus.ERROR -> {
                            val errorCode = dataResource1.errorCode
                            CoroutineScope(Job()).launch {
                                logEvent(
                                    "AvailableMeetingRoomsFragment",
                                    "bookMeetingRoom Error with error code - $errorCode"
                                )
                            }

                            fragment.progressView.dismissDialog()
                            // `binding.header` must be a CoordinatorLayout, or this cast throws
                            // before the error is handled.
                            WsaErrorHandler(3).handleError(
                                fragment.requireActivity(),
                                fragment.binding.header as CoordinatorLayout,
                                errorCode
                            )
                        }
                        else -> {}
                    }
                }

            }
            1 -> {
                val dataResource = value as Resource<BookMeetingRoomModel2>
                dataResource.let { dataResource1 ->
                    when (dataResource1.status) {
                        ResultStatus.SUCCESS -> {
                            CoroutineScope(Job()).launch {
                                logEvent(
                                    "AvailableMeetingRoomsFragment",
                                    "patchMeetingRoom success"
                                )
                            }

                            // After a patch, details are reopened with isPatch = false, and the
                            // dialog is dismissed only afterwards.
                            dataResource1.data?.data?.let { meeting ->
                                fragment.openMeetingDetails(
                                    meeting,
                                    isPatch = false
                                )
                            }
                            fragment.progressView.dismissDialog()
                        }
                        else -> {
                            val errorCode = dataResource1.errorCode
                            CoroutineScope(Job()).launch {
                                logEvent(
                                    "AvailableMeetingRoomsFragment",
                                    "patchMeetingRoom Error with error code - $errorCode"
                                )
                            }

                            fragment.progressView.dismissDialog()
                            WsaErrorHandler(6).handleError(
                                fragment.requireActivity(),
                                fragment.binding.header as CoordinatorLayout,
                                errorCode
                            )
                        }
                    }
                }

            }
            2 -> {
                // `value` is an index into `notAvailableMeetingRooms`; an out-of-range index
                // throws.
                val selPosition = value as Int
                selPosition.let {
                    // `requestUi` must be set first, because the floor lookup,
                    // `createMeetingRoomInfo` and the FLOOR_UUID extra all read it.
                    fragment.requestUi = fragment.notAvailableMeetingRooms[it]
                    val selectedFloor =
                        ProjectSelectionState.findFloorById(fragment.requestUi?.floorUuid)
                    var url = selectedFloor?.attributes?.layout?.url
                    // If no floor matches, or it has no layout, the reference points default to an
                    // empty list and the height defaults to 0.
                    val referencePoints =  selectedFloor?.attributes?.layout?.referencePoints ?: arrayListOf()
                    val layoutHeight = selectedFloor?.attributes?.layout?.height ?: 0
                    val poiList = arrayListOf(fragment.createMeetingRoomInfo(fragment.requestUi))

                    val intent = Intent(fragment.context, CommonMapActivity::class.java)
                    intent.putParcelableArrayListExtra(
                        "EXTRA_POI_DETAILS_UI_MODEL_LIST",
                        poiList
                    )
                    // Point the map at the api-service host of the runtime service
                    if (!url.isNullOrEmpty() && !url.contains("runtime-service")) {
                        url =
                            url.replace("runtime", "runtime-service").substring(0, 8) + "api-service." + url.replace(
                                "runtime",
                                "runtime-service"
                            ).substring(8)
                    }
                    // The URL may still be null or empty when it is put into the intent.
                    intent.putExtra("EXTRA_MAP_URL", url)
                    // The layout height is sent as a Double.
                    intent.putExtra("EXTRA_HEIGHT", layoutHeight.toDouble())
                    intent.putExtra("FLOOR_UUID", fragment.requestUi?.floorUuid)
                    // The reference points are copied into a new ArrayList before being put into
                    // the intent.
                    intent.putExtra(
                        "EXTRA_REFERENCE_POINTS",
                        ArrayList(referencePoints)
                    )
                    // The single room marker is shown on the map but does not respond to taps.
                    intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
                    fragment.startActivity(intent)
                }


            }
            else -> {
                val selPosition = value as Int
                selPosition.let {
                    // An analytics event is recorded only for taps on available rooms.
                    WSAApplication.getInstance().trackMeetingRoomListItemPressed("Available Meeting Room Card Pressed", null)
                    // Same flow as kind 2, but the index is into `availableMeetingRooms`.
                    fragment.requestUi = fragment.availableMeetingRooms[it]
                    val selectedFloor =
                        ProjectSelectionState.findFloorById(fragment.requestUi?.floorUuid)
                    var url = selectedFloor?.attributes?.layout?.url
                    val referencePoints =  selectedFloor?.attributes?.layout?.referencePoints ?: arrayListOf()
                    val layoutHeight = selectedFloor?.attributes?.layout?.height ?: 0
                    val poiList = arrayListOf(fragment.createMeetingRoomInfo(fragment.requestUi))

                    val intent = Intent(fragment.context, CommonMapActivity::class.java)
                    intent.putParcelableArrayListExtra(
                        "EXTRA_POI_DETAILS_UI_MODEL_LIST",
                        poiList
                    )
                    // Point the map at the api-service host of the runtime service
                    if (!url.isNullOrEmpty() && !url.contains("runtime-service")) {
                        url =
                            url.replace("runtime", "runtime-service").substring(0, 8) + "api-service." + url.replace(
                                "runtime",
                                "runtime-service"
                            ).substring(8)
                    }
                    intent.putExtra("EXTRA_MAP_URL", url)
                    intent.putExtra("EXTRA_HEIGHT", layoutHeight.toDouble())
                    intent.putExtra("FLOOR_UUID", fragment.requestUi?.floorUuid)
                    intent.putExtra("EXTRA_REFERENCE_POINTS", ArrayList(referencePoints))
                    intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
                    fragment.startActivity(intent)
                }
            }
        }
    }
}
