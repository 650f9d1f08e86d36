package app.office.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.booking2.formatOrdinalDate
import com.google.android.material.snackbar.Snackbar
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment
import java.util.Calendar

/**
 * Result of a screen the office tab opened ([kind] names the launcher). A reached destination or
 * the outcome of a desk booking flow is reported in a snackbar; the lists themselves are reloaded
 * by the tab's onResume.
 */
class OfficeResultHandler(val fragment: OfficeFragment, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        // The view may be gone by the time the result arrives. The snackbar needs its coordinator
        // layout, so nothing is shown then.
        if (fragment.view == null) return
        val layout = fragment.coordinatorLayout
        // A reached destination takes precedence when both extras are set.
        if (data.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
            Snackbar.make(layout, fragment.getString(R.string.reached_destination), Snackbar.LENGTH_LONG).show()
        } else if (data.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW", false)) {
            // A failed booking flow shows the generic server error. The success text carries the
            // current device date.
            val message = if (data.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false)) {
                "${fragment.getString(R.string.desk_booking_booked)} ${formatOrdinalDate(Calendar.getInstance().time)}."
            } else {
                fragment.getString(R.string.error_server)
            }
            Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show()
        }
    }
}
