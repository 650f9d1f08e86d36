package app.booking.click

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.ui.BaseContainer
import com.google.android.material.datepicker.DateSelector
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment

/**
 * Target type depends on code: AddGuestsFragment, EditMeetingRoomFragment, SearchPoiFragment, or
 * an EditText array.
 */
class FocusChangeListener(val target: Any, val code: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, focused: Boolean) {

        when(code) {
            0 -> {
                val fragment = target as AddGuestsFragment
                if (!focused) {
                    fragment.binding.searchBar.searchContainer.setBackgroundResource(2131231036)
                    BaseContainer.hideKeyboard(fragment.binding.searchBar.etSearch, fragment.activity)
                } else {
                    fragment.binding.searchBar.searchContainer.setBackgroundResource(2131231050)
                    val searchField = fragment.binding.searchBar.etSearch
                    // Cast fails with an exception if the fragment is detached and activity is
                    // null.
                    val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            1 -> {
                // This case only reacts to focus loss; gaining focus does nothing.
                if(!focused) {
                    val fragment = target as EditMeetingRoomFragment
                    fragment.updateClearIcon()
                    BaseContainer.hideKeyboard(fragment.binding.editEventTextInputField, fragment.requireContext())
                }
            }
            2 -> {
                val fragment = target as SearchPoiFragment
                if (!focused) {
                    fragment.binding.searchBar.searchContainer.setBackgroundResource(2131231036)
                    BaseContainer.hideKeyboard(fragment.binding.searchBar.etSearch, fragment.activity)
                } else {
                    fragment.binding.searchBar.searchContainer.setBackgroundResource(2131231050)
                    val searchField = fragment.binding.searchBar.etSearch
                    val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Flag 0 requests the keyboard explicitly, unlike SHOW_IMPLICIT used for the
                    // guests search field.
                    imm.showSoftInput(searchField, 0)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                DateSelector.r(target as Array<EditText>, view, focused)
            }
        }
    }
}
