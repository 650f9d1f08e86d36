/*
 * Reacts to focus changes on search and text fields, and code decides whether target is an
 * AddGuestsFragment, an EditMeetingRoomFragment, a SearchPoiFragment or an array of EditText
 * fields. In the search branches, gaining focus swaps the search box background and asks for the
 * keyboard, and losing focus restores the other background and hides the keyboard through the
 * shared hideKeyboard helper.
 */
package app.booking.click

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment

class FocusChangeListener(val target: Any, val code: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, focused: Boolean) {

        when(code) {
            0 -> {
                val fragment = target as AddGuestsFragment
                if (!focused) {
                    fragment.binding.mapView.searchContainer.setBackgroundResource(2131231036)
                    hideKeyboard(fragment.binding.mapView.actionView, fragment.activity)
                } else {
                    fragment.binding.mapView.searchContainer.setBackgroundResource(2131231050)
                    val searchField = fragment.binding.mapView.actionView
                    val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // SHOW_IMPLICIT marks the request as one the user did not make directly.
                    imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            1 -> {
                // Code 1 acts only on focus loss, and binding must be non-null or the !! throws.
                if(!focused) {
                    val fragment = target as EditMeetingRoomFragment
                    fragment.updateClearIcon()
                    // The clear icon is updated first, then the keyboard is hidden using
                    // detailsView's window token.
                    hideKeyboard(fragment.binding!!.detailsView, fragment.requireContext())
                }
            }
            2 -> {
                val fragment = target as SearchPoiFragment
                if (!focused) {
                    fragment.binding.toolbar.searchContainer.setBackgroundResource(2131231036)
                    hideKeyboard(fragment.binding.toolbar.actionView, fragment.activity)
                } else {
                    fragment.binding.toolbar.searchContainer.setBackgroundResource(2131231050)
                    val searchField = fragment.binding.toolbar.actionView
                    val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Flag 0, unlike code 0's SHOW_IMPLICIT, makes this a plain request.
                    imm.showSoftInput(searchField, 0)
                }
            }
            else -> {
                // Hides the keyboard once none of the grouped fields has focus any more.
                @Suppress("UNCHECKED_CAST")
                if ((target as Array<EditText>).none { it.hasFocus() } && view != null) hideKeyboard(view, view.context)
            }
        }
    }
}

/** Hides the soft keyboard that [view] holds. */
private fun hideKeyboard(view: View, context: Context?) {
    // The nullable cast and the ?. call turn a null context into doing nothing.
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}
