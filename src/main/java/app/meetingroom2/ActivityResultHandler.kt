/*
 * Handles results from activities that the meeting-room screen launched, branching on kind. Kind 0
 * replaces the screen's attendee list with the guests returned by the launched activity. Any other
 * kind finishes the host activity with success. Results other than RESULT_OK are ignored.
 */
package app.meetingroom2

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.parcel.GuestDetailUI

class ActivityResultHandler(
    val screen: MeetingRoomFragment,
    val kind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // Missing result data or a missing extra yields an empty list, so the attendee
                    // list is cleared rather than kept.
                    val updatedUsers = data?.getParcelableArrayListExtra<GuestDetailUI>("EXTRA_UPDATED_GUESTS_LIST") ?: arrayListOf()
                    screen.attendees = updatedUsers
                    screen.guestListAdapter.updateItems(updatedUsers)
                    screen.updateEmptyMessage()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    screen.activity?.setResult(Activity.RESULT_OK, Intent())
                    screen.activity?.finish()
                }
            }
        }
    }
}
