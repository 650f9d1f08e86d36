/*
 * Consumes touches on the desk map. Only while the fragment's mapClickable flag is set, it logs
 * the click, opens the common map at the fixed touchPoint without directions, and clears the flag
 * until the fragment resumes.
 */
package app.bookings

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import calendar.Analytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent

class DeskMapTouchListener(
    val fragment: DeskBookingFragment,
    val touchPoint: PointF
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // only the first touch opens the map; onResume enables it again
        if (fragment.mapClickable)
        {
            CoroutineScope(Job()).launch(block = LogEvent("DeskCancelFragment", "setOnTouchListener"))
            Analytics.logEvent("Map View Clicked", null)

            fragment.openCommonMap(touchPoint, false)
            fragment.mapClickable = false
        }
        // It returns true even when the touch is ignored, so every touch is consumed.
        return true
    }
}
