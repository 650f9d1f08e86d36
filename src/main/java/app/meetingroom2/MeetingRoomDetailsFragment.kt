/*
 * Shows one meeting's name, date and time from the hosting activity's intent extras, with its
 * guests in a horizontal list. onCreateView inflates the binding and gets the view model.
 * onViewCreated then wires the patch observer, the guest adapter, the intent data and both click
 * listeners. The binding exists only between onCreateView and onDestroyView, so every binding!!
 * call must fall inside that span.
 */
package app.meetingroom2

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BookingAdapter
import app.adapter.ViewBinderFactory
import app.callbacks.DelegatingCallback
import app.meetingroom3.AddMeetingRoomViewModel
import app.parcel.MeetingDetailsUI
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver
import com.rensabex.li.interactworkspace.R
import databinding.FragmentMeetingRoomDetailsBinding
import java.lang.ref.WeakReference
import newslist.ItemBinder

/**
 * Shows one booked meeting from the launching activity's intent extras and its guest list. When
 * PATCH_REQUIRED is set the guests can be edited and "done" sends them to the server (see
 * BookingButtonListener); otherwise "done" just closes the screen.
 */
class MeetingRoomDetailsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not hold a destroyed
     * view tree; any binding!! outside that span throws.
     */
    var binding: FragmentMeetingRoomDetailsBinding? = null

    lateinit var progressView: ProgressDialogHelper
    lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var guestListAdapter: BookingAdapter
    internal var meetingDetails: MeetingDetailsUI? = null
    var patchRequired = false
    /**
     * Read from EXTRA_EVENT_ID in onViewCreated and left as the empty string when that extra is
     * absent.
     */
    var eventID = ""
    /** The guests shown (GuestDetailUI items). */
    var guests: ArrayList<Parcelable> = arrayListOf()

    // Launches the add-guests screen; DelegatingCallback kind 26 takes the updated guest list back.
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DelegatingCallback(this, 26))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMeetingRoomDetailsBinding.inflate(inflater, container, false)
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // outlives a configuration change of the fragment.
        addMeetingRoomViewModel = ViewModelProvider(this).get(AddMeetingRoomViewModel::class.java)

        val highlightColor = ProjectSelectionState.getHighlightColor()
        binding!!.actionButton.setBackgroundColor(highlightColor)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The patch result closes the screen on success (ResourceObserver case 9).
        addMeetingRoomViewModel.updateBookingFormStatus.observe(viewLifecycleOwner,
            FunctionObserver(9, ResourceObserver(this, 9))
        )
        // Built before updateButtonText runs, which reads guestListAdapter.items; calling it
        // earlier would throw on the uninitialized lateinit.
        guestListAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(19)
            itemBinder = ItemBinder(this@MeetingRoomDetailsFragment.requireContext())
        }
        val layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        binding!!.guestList.layoutManager = layoutManager
        binding!!.guestList.adapter = guestListAdapter
        // The activity is held only weakly, so the helper does not keep a finished activity alive.
        progressView = ProgressDialogHelper(WeakReference(activity))

        // Safe calls make a missing activity or extra give null text, and patchRequired then falls
        // back to false.
        val meetingName = activity?.intent?.getStringExtra("MEETING_ROOM_NAME")
        val meetingDate = activity?.intent?.getStringExtra("MEETING_ROOM_DATE")
        val meetingTime = activity?.intent?.getStringExtra("MEETING_ROOM_TIME")
        eventID = activity?.intent?.getStringExtra("EXTRA_EVENT_ID") ?: ""
        meetingDetails = activity?.intent?.getParcelableExtra("EXTRA_MEETING_DETAILS_UI")
        patchRequired = activity?.intent?.getBooleanExtra("PATCH_REQUIRED", false) ?: false

        binding!!.nameText.text = meetingName
        binding!!.dateText.text = meetingDate
        binding!!.timeText.text = meetingTime
        // Copied into a new list so later edits to guests do not change meetingDetails.attendeesList;
        // no attendees gives an empty list.
        guests = ArrayList(meetingDetails?.attendeesList ?: arrayListOf())
        guestListAdapter.submitItems(guests)
        // Runs after submitItems so the label matches the list just loaded.
        updateButtonText()
        // The guests button appears only in editable mode.
        if (patchRequired) {
            binding!!.guestsButton.visibility = View.VISIBLE
        } else {
            binding!!.guestsButton.visibility = View.GONE
        }
        // Both buttons use BookingButtonListener and are told apart by the number passed.
        binding!!.actionButton.setOnClickListener(BookingButtonListener(this, 1))
        binding!!.guestsButton.setOnClickListener(BookingButtonListener(this, 0))
    }

    fun updateButtonText() {
        // An empty list shows guest_add; a non-empty list shows edit, and so does a null items
        // list, because the == true test fails for null.
        binding!!.guestsButton.text = if (guestListAdapter.items?.isEmpty() == true) getString(R.string.guest_add) else getString(R.string.edit)
    }
}
