/*
 * Handles the outcome of the edit screen's meeting-room requests for an EditMeetingRoomFragment.
 * actionType chooses the branch: 0 for the patch, 1 for a booking, and any other value for a
 * cancellation. Every branch acts only on SUCCESS and ERROR, and any other status does nothing. On
 * success, the patch and cancel branches finish the host activity with RESULT_OK, while the
 * booking branch opens ScheduledMeetingRoomActivity through the fragment's thirdLauncher. On
 * error, each branch dismisses the progress dialog, passes the error code to WsaErrorHandler with
 * the fragment's coordinator layout, and logs it from a separate coroutine.
 */
package app.booking.click

import android.app.Activity
import android.content.Intent
import app.booking2.Resource
import app.booking2.ResultStatus
import app.error.WsaErrorHandler
import logging.LogEvent
import app.meetingroom.BookMeetingRoomModel2
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.ScheduledMeetingRoomActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Implemented as a function type, so an instance can be passed wherever a (Resource<*>) -> Unit
 * callback is expected.
 */
class BookingResultHandler(val fragment: EditMeetingRoomFragment, val actionType: Int) : (Resource<*>) -> Unit {

    override fun invoke(
        result: Resource<*>
    ) {
        when (actionType) {
            0 -> {
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch {
                            // The log call runs in its own scope and does not hold up dismissing
                            // the dialog or finishing.
                            LogEvent.post("ScheduleBookingDetailsEditFragment", "patchMeetingRoom success")
                        }
                        fragment.progressView.dismissDialog()
                        val intent = Intent()
                        // The result intent carries no extras, so the caller learns only that the
                        // patch succeeded.
                        fragment.activity?.setResult(Activity.RESULT_OK, intent)
                        fragment.activity?.finish()
                        return
                    }
                    ResultStatus.ERROR -> {
                        fragment.progressView.dismissDialog()
                        // binding!! throws if the fragment's view is already gone when an error
                        // result arrives.
                        WsaErrorHandler(6).handleError(fragment.requireActivity(), fragment.binding!!.coordinatorLayout, result.errorCode)
                        CoroutineScope(Job()).launch {
                            LogEvent.post("ScheduleBookingDetailsEditFragment", "patchMeetingRoom Error with error code - ${result.errorCode}")
                        }
                    }
                    else -> {}
                }
            }
            1 -> {
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch {
                            LogEvent.post("ScheduleBookingDetailsEditFragment", "bookMeetingRoom Success")
                        }
                        fragment.progressView.dismissDialog()
                        val intent = Intent(fragment.requireActivity(), ScheduledMeetingRoomActivity::class.java)
                        // Falls back to "Meeting" when there are no details or no poiName.
                        intent.putExtra("MEETING_ROOM_NAME", fragment.meetingDetails?.poiName ?: "Meeting")
                        // bookedFrom is taken from the response body and must be an ISO-8601
                        // instant string, which is what Instant.parse accepts.
                        val meetingRoomDate =
                            (result.data as BookMeetingRoomModel2?)?.data?.attributes?.bookedFrom
                                ?: ""
                        val dateFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
                        // The instant is converted to the device's time zone before it is
                        // formatted as day, short month name and year, so near midnight the shown
                        // day can differ from the UTC day.
                        val date = Instant.parse(meetingRoomDate).atZone(ZoneId.systemDefault()).format(
                            dateFormatter
                        )
                        intent.putExtra("MEETING_ROOM_DATE", date)
                        intent.putExtra("MEETING_ROOM_TIME", fragment.meetingDetails?.displayTime)
                        intent.putExtra("EXTRA_MEETING_DETAILS_UI", fragment.meetingDetails)
                        intent.putExtra("PATCH_REQUIRED", false)
                        // The activity is not finished here; control passes to the launched
                        // screen, and its result comes back through thirdLauncher.
                        fragment.thirdLauncher.launch(intent)
                        return
                    }
                    ResultStatus.ERROR -> {
                        fragment.progressView.dismissDialog()
                        // Each branch passes its own number to WsaErrorHandler.
                        WsaErrorHandler(3).handleError(fragment.requireActivity(), fragment.binding!!.coordinatorLayout, result.errorCode)
                        CoroutineScope(Job()).launch {
                            LogEvent.post("ScheduleBookingDetailsEditFragment", "bookMeetingRoom Error with error code - ${result.errorCode}")
                        }
                    }
                    else -> {}
                }
            }
            else -> {
                // Reached for every actionType other than 0 and 1.
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch {
                            LogEvent.post("ScheduleBookingDetailsEditFragment", "cancelMeetingRoom Success")
                        }
                        fragment.progressView.dismissDialog()
                        val intent = Intent()
                        fragment.activity?.setResult(Activity.RESULT_OK, intent)
                        fragment.activity?.finish()
                        return
                    }
                    ResultStatus.ERROR -> {
                        fragment.progressView.dismissDialog()
                        WsaErrorHandler(4).handleError(fragment.requireActivity(), fragment.binding!!.coordinatorLayout, result.errorCode)
                        CoroutineScope(Job()).launch {
                            LogEvent.post("ScheduleBookingDetailsEditFragment", "cancelMeetingRoom Error with error code - ${result.errorCode}")
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
