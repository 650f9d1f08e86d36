/*
 * Applies results from activities the schedule screen launched, with the behaviour chosen by code.
 * Picked start or end indices are stored on the fragment and shown, and the last branch either
 * closes the host activity or keeps returned meeting details.
 */
package app.booking.click

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.parcel.MeetingDetailsUI

class BookingResultCallback(val fragment: WeekScheduleFragment, val code: Int): ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (code) {
            0 -> if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                // A missing result intent or extra falls back to index 0, the first label.
                fragment.selectedSlotIndex = data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0
                fragment.updateTimeRange(fragment.startTimeLabels[fragment.selectedSlotIndex])
                fragment.refreshTouchEvent()
            }
            1 -> if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                // subtitleView then shows the chosen end label, which BookingClickListener reads
                // back when it builds the time range.
                fragment.selectedEndIndex = data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0
                (fragment.binding.subtitleView as android.widget.TextView).text = fragment.endTimeLabels[fragment.selectedEndIndex]
                fragment.refreshTouchEvent()
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = Intent()
                    fragment.activity?.setResult(Activity.RESULT_OK, intent)
                    fragment.activity?.finish()
                } else if (result.resultCode == 101) {
                    // Result code 101 replaces eventStore with the returned details, or with null
                    // if the extra is absent; BookingClickListener prefers a non-null eventStore.
                    fragment.eventStore = result.data?.getParcelableExtra<MeetingDetailsUI>("EXTRA_CHANGE_DATE_SAVE")
                }
            }
        }
    }
}
