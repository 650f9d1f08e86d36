/*
 * Handles touches for three kinds of fragment, choosing by type and casting the held Fragment to
 * match, so a type paired with the wrong fragment throws ClassCastException. Type 0 clears the
 * details field when its end icon is tapped. Type 1 and the others open a map screen once per
 * resume, guarded by the fragment's resumed flag, because onTouch runs for every event of a
 * gesture.
 */
package app.booking.click

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.booking.PoiDetailsFragment
import app.bookings.DeskBookingFragment2
import logging.logEvent
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.ArrayList

class EditRoomTouchListener(private val fragment: Fragment, private val type: Int) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return when (type) {
            // Clear the details text when the end drawable is tapped
            0 -> {
                with(fragment as EditMeetingRoomFragment) {
                    // While unfocused, the field shows the edit icon at its end, and the tap test
                    // below reads that drawable's width.
                    if (!(binding!!.detailsView as EditText).hasFocus()) {
                        (binding!!.detailsView as EditText)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_edit_grey_24dp,
                                0,
                            )
                    }
                    val DRAWABLE_RIGHT = 2
                    // A release counts as an icon tap when rawX falls within the drawable's width
                    // of the field's right edge; for example, right 600 and width 48 accept rawX
                    // 552 or more.
                    if (event!!.action == MotionEvent.ACTION_UP &&
                        event.rawX >= ((binding!!.detailsView as EditText).right -
                            (binding!!.detailsView as EditText).compoundDrawables[DRAWABLE_RIGHT]
                                .bounds.width())
                    ) {
                        if ((binding!!.detailsView as EditText).text.toString().trim().isNotEmpty()) {
                            (binding!!.detailsView as EditText).setText("")
                            return true
                        }
                        // Icon taps are consumed whether or not there was text to clear; all other
                        // events return false and reach the field as usual.
                        true
                    } else {
                        false
                    }
                }
            }

            1 -> {
                if ((fragment as PoiDetailsFragment).resumed) {
                    // The log runs in a new coroutine scope of its own, and openMapScreen does not
                    // wait for it.
                    CoroutineScope(Job()).launch {
                        logEvent("PoiDetailsFragment", "setOnTouchListener")
                    }
                    fragment.openMapScreen(false)
                    // Clearing resumed stops the rest of the gesture from opening the map again;
                    // until the flag is true again, touches are only consumed.
                    fragment.resumed = false
                }
                true
            }

            else -> {
                if ((fragment as DeskBookingFragment2).resumed) {
                    // Floor layout, floor number and height are copied from the host activity's
                    // intent, with 0 as the default for the numbers, and the point coordinates are
                    // null when point is unset.
                    val intent = Intent(fragment.context, CommonMapActivity::class.java)
                    intent.putExtra("pointX", fragment.point?.x)
                    intent.putExtra("pointY", fragment.point?.y)
                    intent.putExtra(
                        "floorLayoutURL",
                        fragment.activity?.intent?.getStringExtra("floorLayoutURL"),
                    )
                    intent.putExtra(
                        "floorNo",
                        fragment.activity?.intent?.getIntExtra("floorNo", 0),
                    )
                    intent.putParcelableArrayListExtra("refPoints", ArrayList(fragment.pointLabels as List<android.os.Parcelable>))
                    intent.putExtra(
                        "height",
                        fragment.activity?.intent?.getIntExtra("height", 0),
                    )
                    fragment.startActivity(intent)
                    fragment.resumed = false
                }
                // Every touch is consumed, whether or not the map screen was opened.
                true
            }
        }
    }
}
