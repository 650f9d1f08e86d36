/*
 * Receives activity results for the desk booking request screen, with `which` choosing how to
 * handle them. 0 applies a building picked elsewhere, 1 forwards a booking flow outcome, and any
 * other value forwards a cancel or arrival outcome. Results other than RESULT_OK are ignored in
 * every case. For kind 1 and the other kinds, the returned extras are copied into a new Intent.
 * That Intent is set as the host activity's result and the activity is finished, so the caller
 * sees this screen's outcome directly.
 */
package app.bookings

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Switch
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.booking2.formatDateLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeskBookingResultCallback(
    private val fragment: DeskBookingRequestsFragment,
    private val which: Int,
) : ActivityResultCallback<ActivityResult>
{
    override fun onActivityResult(result: ActivityResult) {
        when (which) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    try {
                        // A missing intent or extra gives index 0, the first building.
                        fragment.selectedBuildingIndex = result.data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0

                        fragment.binding!!.titleView.text =
                            fragment.buildingNames[fragment.selectedBuildingIndex]
                        (fragment.binding!!.switchOne as Switch).isChecked = false
                        (fragment.binding!!.switchTwo as Switch).isChecked = false
                        // The loaded flags are reset and both switches are turned off before both
                        // filters are opened again, so earlier filters don't carry over to the new
                        // building.
                        fragment.isDesksLoaded = false
                        fragment.isNeighbourhoodsLoaded = false
                        fragment.navigateToFilterNeighbourhoods()
                        fragment.navigateToFilterDesks()
                    } catch (e: IndexOutOfBoundsException) {
                        val message = "Exception occurred - " + e.message
                        CoroutineScope(Job()).launch {
                            Log.e("DeskBookingRequestsFragment", message)
                        }
                    }
                }
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = Intent()
                    val context = fragment.requireContext()
                    // The selected date is passed as a label that formatDateLabel builds from the
                    // date's string form.
                    intent.putExtra("SELECTED_DESK_DATE", formatDateLabel(context, fragment.selectedDate.toString()))
                    intent.putExtra(
                        "EXTRA_DESK_BOOKING_FLOW",
                        result.data?.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW", false) ?: false
                    )
                    intent.putExtra(
                        "EXTRA_DESK_BOOKING_FLOW_SUCCESS",
                        result.data?.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false) ?: false
                    )
                    // Missing extras default to false, or to -1 for error codes.
                    intent.putExtra(
                        "EXTRA_DESK_BOOKING_FLOW_ERROR_CODE",
                        result.data?.getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1) ?: -1
                    )
                    fragment.activity?.setResult(Activity.RESULT_OK, intent)
                    fragment.activity?.finish()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = Intent()
                    intent.putExtra(
                        "EXTRA_REACHED_LOCATION",
                        result.data?.getBooleanExtra("EXTRA_REACHED_LOCATION", false) ?: false
                    )
                    intent.putExtra(
                        "DESK_CANCEL_SUCCESS",
                        result.data?.getBooleanExtra("DESK_CANCEL_SUCCESS", false) ?: false
                    )
                    // As in kind 1, a missing error code is forwarded as -1.
                    intent.putExtra(
                        "EXTRA_DESK_CANCEL_ERROR_CODE",
                        result.data?.getIntExtra("EXTRA_DESK_CANCEL_ERROR_CODE", -1) ?: -1
                    )
                    fragment.activity?.setResult(Activity.RESULT_OK, intent)
                    fragment.activity?.finish()
                }
            }
        }
    }
}
