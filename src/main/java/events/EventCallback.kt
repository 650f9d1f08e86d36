package events

import ui.dialog2.ViewHolderCallback

/**
 * A dialog button listener that is also told when an event list comes back empty.
 */
interface EventCallback : ViewHolderCallback {
    /**
     * Called when an event list arrives empty; the caller sets what i is.
     */
    fun onEmptyEvent(i: Int)
}
