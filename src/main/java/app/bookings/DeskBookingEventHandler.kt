/*
 * Reacts to desk booking events for DeskBookingListFragment, and the constructor type picks its
 * role. Type 0 handles a tapped desk card: it tracks the tap and opens the cancel screen through
 * the fragment's result launcher. Any other type handles a booking Resource: it fills the
 * fragment's adapter on success, clears it on error, and dismisses the progress dialog in both
 * cases.
 */
package app.bookings

import kotlinx.coroutines.CoroutineScope
import android.content.Intent
import app.analytics.EventDetails
import app.mainaction.DeskItemUI
import logging.LogEvent
import app.desk.booking.DeskBookingResponse
import app.booking2.Resource
import app.booking2.ResultStatus
import util.Startup
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskCancelActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.ArrayList

class DeskBookingEventHandler(
    private val fragment: DeskBookingListFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (type) {
            0 -> {
                val item = arg as DeskItemUI
                WSAApplication.instance
                Startup.ensureInitialized()
                WSAApplication.trackEvent(
                    EventDetails("Desk Event Selected", null)
                )
                val intent = Intent(fragment.activity, DeskCancelActivity::class.java)
                intent.putExtra("EXTRA_SELECTED_DESK_DATA", item)
                // Starting through cancelLauncher sends the cancel screen's result back to the
                // fragment's registered callback.
                fragment.cancelLauncher.launch(intent)
            }
            else -> {
                val result = arg as Resource<*>
                // Statuses other than SUCCESS and ERROR fall through with no action, so the
                // progress dialog stays shown.
                when {
                    result.status === ResultStatus.SUCCESS -> {
                        // Logging runs on its own Job-backed scope, which is not bound to the
                        // fragment's lifecycle.
                        CoroutineScope(Job()).launch(
                            block = LogEvent("AllDesksFragment", "getDeskBooking success")
                        )
                        fragment.bookedDesksAdapter.setItems(
                            fragment.getDeskBookingViewModel.toDeskItems(
                                fragment.requireContext(),
                                result.data as DeskBookingResponse
                            )
                        )
                        fragment.progressView.dismissDialog()
                    }
                    result.status === ResultStatus.ERROR -> {
                        CoroutineScope(Job()).launch(
                            block = LogEvent(
                                "AllDesksFragment",
                                "getDeskBooking Error with error code - " + result.errorCode
                            )
                        )
                        // On error the list is emptied, so previously shown bookings do not
                        // remain.
                        fragment.bookedDesksAdapter.setItems(ArrayList<Any>())
                        fragment.progressView.dismissDialog()
                    }
                }
            }
        }
    }
}
