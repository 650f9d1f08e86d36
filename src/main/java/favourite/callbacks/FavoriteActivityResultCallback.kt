/*
 * Reacts to the result of an activity launched from the favourites screen and shows the outcome as
 * a snackbar on the fragment's root layout. The constructor's resultType picks one of three
 * branches. Branch 0 only checks for a reached-location flag. Branch 1 checks that flag first and
 * otherwise falls back to handling a desk-booking outcome. Any other value handles only the
 * desk-booking outcome, and does so without checking the result code. A successful desk booking
 * shows a booked message with the current date, while a failure passes the returned error code to
 * WsaErrorHandler. Every branch dereferences the fragment's binding with !!, so the callback must
 * run while the fragment's view exists.
 */
package favourite.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import app.booking2.formatOrdinalDate
import app.booking2.SnackbarUtils.showSnackbar
import app.projectselection2.ProjectSelectionState
import app.error.WsaErrorHandler
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.fragment.favourite.FavoriteFragment
import java.util.Calendar

/**
 * Keeps a reference to the fragment for its activity, strings and binding; resultType is fixed
 * here and decides which extras onActivityResult reads.
 */
class FavoriteActivityResultCallback(
    private val favoriteFragment: FavoriteFragment,
    private val resultType: Int,//{0, 1, 2}
) : ActivityResultCallback<ActivityResult> {


    override fun onActivityResult(result: ActivityResult) {
        when(resultType){
            0 ->{
                // A cancelled result is ignored, and so is a result that carries no Intent.
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let {
                        // The extra defaults to false, so a result without this key shows nothing
                        // in this branch.
                        if (it.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                            // The snackbar action is offered only while ProjectSelectionState
                            // holds a session; its listener is built with kind 0.
                            showSnackbar(
                                favoriteFragment.requireActivity(),
                                favoriteFragment.binding!!.root as ConstraintLayout,
                                favoriteFragment.getString(R.string.reached_destination),
                                type = 1,
                                showAction = ProjectSelectionState.session != null,
                                actionListener = FavoriteClickListener(
                                    fragment = (favoriteFragment),
                                    kind = 0
                                )
                            )
                        }
                    }
                }
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let {
                        if (it.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                            // Same reached-destination snackbar as branch 0, except that the
                            // action listener is built with kind 1.
                            showSnackbar(
                                favoriteFragment.requireActivity(),
                                favoriteFragment.binding!!.root as ConstraintLayout,
                                favoriteFragment.getString(R.string.reached_destination),
                                type = 1,
                                showAction = ProjectSelectionState.session != null,
                                actionListener = FavoriteClickListener(
                                    fragment = (favoriteFragment),
                                    kind = 1
                                )
                            )
                        } else {
                            // Reached only when the location flag is missing or false, so a result
                            // with both flags set shows only the reached-destination snackbar.
                            if (it.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW", false)) {
                                val isDeskBookingSuccess = it.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false)
                                if (isDeskBookingSuccess) {
                                    // The date shown is the device's current date when the result
                                    // arrives; no booking date is read from the result.
                                    val bookingDate = Calendar.getInstance().time
                                    val message = "${favoriteFragment.getString(R.string.desk_booking_booked)} ${formatOrdinalDate(bookingDate)}."
                                    showSnackbar(
                                        favoriteFragment.requireActivity(),
                                        favoriteFragment.binding!!.root as ConstraintLayout,
                                        message,
                                        type = 1,
                                    )
                                }else{
                                    // A missing error code arrives as -1 and is still passed on to
                                    // the handler.
                                    val errorCode = it.getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1)
                                    WsaErrorHandler(2).handleError(favoriteFragment.requireActivity(),favoriteFragment.binding!!.root as ConstraintLayout,
                                        errorCode)

                                }
                            }
                        }
                    }
                }
            }
            else ->{
                // Unlike branches 0 and 1, the result code is not checked here, so a cancelled
                // result that carries the desk-booking extras is still reported.
                result.data?.let {
                    if (it.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW", false)) {
                        val isDeskBookingSuccess = it.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false)
                        if (isDeskBookingSuccess) {
                            val bookingDate = Calendar.getInstance().time
                            val message = "${favoriteFragment.getString(R.string.desk_booking_booked)} ${formatOrdinalDate(bookingDate)}."
                            showSnackbar(
                                favoriteFragment.requireActivity(),
                                favoriteFragment.binding!!.root as ConstraintLayout,
                                message,
                                type = 1,
                            )
                        }else{
                            val errorCode = it.getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1)
                            WsaErrorHandler(2).handleError(favoriteFragment.requireActivity(),favoriteFragment.binding!!.root as ConstraintLayout,
                                errorCode)

                        }
                    }
                }
            }
        }

    }
}
