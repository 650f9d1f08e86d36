package app.booking.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import databinding.FragmentEditMeetingRoomBinding
import app.parcel.MeetingDetailsUI
import com.rensabex.li.interactworkspace.R

/**
 * Edit screen of a booked meeting: shows the meeting from the activity's EXTRA_MEETING_DETAILS_UI
 * extra and lets the user rename it. The name field shows an edit icon while it is not focused and
 * a clear icon while it has text and focus; a new name is written back into meetingDetails.
 */
class EditMeetingRoomFragment : Fragment() {

    var binding: FragmentEditMeetingRoomBinding? = null
    internal var meetingDetails: MeetingDetailsUI? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditMeetingRoomBinding.inflate(inflater, container, false)
        meetingDetails = activity?.intent?.getParcelableExtra("EXTRA_MEETING_DETAILS_UI")

        val nameField = binding!!.detailsView
        nameField.setText(meetingDetails?.meetingName)
        nameField.addTextChangedListener(SearchTextWatcher(this, 1))
        nameField.setOnTouchListener(EditRoomTouchListener(this, 0))
        nameField.onFocusChangeListener = FocusChangeListener(this, 1)
        updateClearIcon()
        return binding!!.root
    }

    /** Shows the clear icon on a focused field with text, otherwise the edit icon. */
    fun updateClearIcon() {
        val nameField = binding?.detailsView ?: return
        val icon = if (nameField.hasFocus() && nameField.text.isNotEmpty()) R.drawable.ic_close
        else R.drawable.ic_edit_grey_24dp
        nameField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
