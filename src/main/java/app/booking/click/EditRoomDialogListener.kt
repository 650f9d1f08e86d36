/*
 * Reacts to the delete confirmation dialog: type 0 shows progress and asks the view model for the
 * room by the fragment's event id, while any other type closes the activity.
 */
package app.booking.click

import app.map.ActionHandler
import app.repository.WorkspaceRepository
import ui.dialog2.ViewHolderCallback

class EditRoomDialogListener(private val fragment: EditMeetingRoomFragment, private val type: Int) :
    ViewHolderCallback {
    override fun onInfo(identifier: String) {
        when (type) {
            // Delete the booking
            0 -> {
                with(fragment) {
                    val eventId = eventID
                    progressView.showSafely()
                    // A new ActionHandler and repository pair is built for each confirmation.
                    fragment.addMeetingRoomViewModel.getRoom(
                        eventId,
                        ActionHandler(WorkspaceRepository(WorkspaceRepository()), 6),
                    )
                }
            }

            else -> {
                fragment.activity?.finish()
            }
        }
    }

    override fun onWarning(string: String) {
        // No implementation needed here
    }
}
