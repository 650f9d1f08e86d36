package app.meetingroom2

import app.callback2.ItemClickListener

/**
 * Book button of a room card in MeetingRoomListFragment. Kind 0 books the available room at the
 * tapped index; kind 1 (a room that is not free) shows that room on the map instead.
 */
class ItemClickHandler(private val fragment: MeetingRoomListFragment, private val kind: Int) : ItemClickListener {
    override fun onIndexSelected(index: Int) {
        when (kind) {
            0 -> {
                // requestUi is set before submitBooking is called. The index must lie within
                // availableMeetingRooms, or this throws.
                fragment.requestUi = fragment.availableMeetingRooms[index]
                fragment.submitBooking()
            }
            else -> MeetingRoomActionHandler(fragment, 2).invoke(index)
        }
    }
}
