/*
 * Handles the Done key on the details field by dropping focus and refreshing the clear icon, then
 * returns false so the default Done handling still runs.
 */
package app.booking.click

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

class EditRoomEditorActionListener(private val fragment: EditMeetingRoomFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            with(fragment) {
                (binding!!.detailsView as EditText).clearFocus()
                updateClearIcon()
            }
        }
        return false
    }
}
