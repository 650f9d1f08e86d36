/*
 * Handles activity results and marker taps for MapFragment, choosing the activity-result behaviour
 * by the id given at construction. A result from a desk booking flow shows either a confirmation
 * snackbar with today's date or passes an error code to WsaErrorHandler. Most ids then reload a
 * floor through fragment.loadFloor. Marker taps index into the fragment's selectedPoiList and
 * loadedFloors, which MapFragmentHandler id 1 builds in matching order.
 */
package app.map

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.booking2.SnackbarUtils
import app.booking2.formatOrdinalDate
import app.floorplan.MapViewRunnable
import app.error.WsaErrorHandler
import app.maplayer.MarkClickListener
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import java.util.Calendar

class MapResultCallback(private val fragment: MapFragment, private val id: Int) : ActivityResultCallback<ActivityResult>, MarkClickListener {
    // Centers the map on the tapped point and opens the matching POI
    override fun onMarkClicked(index: Int) {
        // The size check guards only selectedPoiList. loadedFloors is read with the same index,
        // which relies on both lists still having the same length and order.
        if (fragment.selectedPoiList.isNotEmpty() && fragment.selectedPoiList.size > index) {
            val point = fragment.selectedPoiList[index]
            // The MapViewRunnable is posted to the main looper to run after postDelayMs, while
            // onPoiClick runs at once, before it.
            Handler(Looper.getMainLooper()).postDelayed(
                MapViewRunnable(fragment.binding.mapView, point, 2),
                fragment.postDelayMs
            )
            fragment.onPoiClick(fragment.loadedFloors[index])
        }
    }

    override fun onActivityResult(result: ActivityResult) {

        when(id){
            0 -> {
            val data = result.data
            // Only results flagged as a desk booking flow get a message. On success it shows
            // booking_confirmed_on with the current date; otherwise the error code, or -1 when
            // absent, goes to WsaErrorHandler.
            if (data != null &&
                data.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW", false)
            ) {
                if (result.data?.getBooleanExtra(
                        "EXTRA_DESK_BOOKING_FLOW_SUCCESS",
                        false
                    ) == true
                ) {
                    val calendar = Calendar.getInstance()
                    val date = calendar.getTime()
                    val msg =
                        "${fragment.getString(R.string.booking_confirmed_on)} ${
                            formatOrdinalDate(date)
                        }."
                    SnackbarUtils.show(
                        fragment.requireActivity(),
                        coordinatorLayout = fragment.binding.titleView,
                        message = msg,
                        type = 1
                    )
                } else {
                    val errorCode =
                        result.data?.getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1) ?: -1
                    WsaErrorHandler(2).handleError(
                        fragment.requireActivity(),
                        fragment.binding.titleView,
                        errorCode
                    )
                }
            }
            // The current floor is reloaded for every id 0 result, whatever the result code or
            // extras.
            fragment.loadFloor(fragment.currentFloor?.id)
        }
            2 -> {
            if (result.resultCode == Activity.RESULT_OK) {
                fragment.loadFloor(fragment.currentFloor?.id)
            }
        }
            3 -> {
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    // A missing FLOOR_ID extra passes null to loadFloor. firstLoad is set to true
                    // so that the next accurate location fix in MapFragmentHandler id 2 checks the
                    // buildings again.
                    val changedFloorId = data.getStringExtra("FLOOR_ID")
                    fragment.loadFloor(changedFloorId)
                    fragment.firstLoad = true
                }
            }
        }
            else -> {
            // Result code 101 is accepted alongside RESULT_OK; any other code does nothing, not
            // even a reload.
            if (result.resultCode == Activity.RESULT_OK || result.resultCode == 101) {
                if (result.data?.getBooleanExtra("EXTRA_REACHED_LOCATION", false) == true) {
                    // A reached-location result shows plusCodeDestinationAlert with a
                    // MapClickListener and skips the booking handling; in either case the floor is
                    // then reloaded.
                    SnackbarUtils.show(
                        fragment.requireActivity(),
                        fragment.binding.titleView,
                        message = fragment.getString(R.string.plusCodeDestinationAlert),
                        type = 1,
                        ProjectSelectionState.session != null,
                        MapClickListener(fragment, 1)
                    )
                } else {
                    val data = result.data
                    if (data != null &&
                        data.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW", false)
                    ) {
                        if (result.data?.getBooleanExtra(
                                "EXTRA_DESK_BOOKING_FLOW_SUCCESS",
                                false
                            ) == true
                        ) {
                            val calendar = Calendar.getInstance()
                            val date = calendar.getTime()
                            val msg =
                                "${fragment.getString(R.string.booking_confirmed_on)} ${
                                    formatOrdinalDate(date)
                                }."
                            SnackbarUtils.show(
                                fragment.requireActivity(),
                                coordinatorLayout = fragment.binding.titleView,
                                message = msg,
                                type = 1
                            )
                        } else {
                            val errorCode =
                                result.data?.getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1) ?: -1
                            WsaErrorHandler(2).handleError(
                                fragment.requireActivity(),
                                fragment.binding.titleView,
                                errorCode
                            )
                        }
                    }
                }
                fragment.loadFloor(fragment.currentFloor?.id)
            }
        }
        }
    }
}
