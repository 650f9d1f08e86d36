/*
 * Edits one meeting. onCreateView reads the meeting's details and mode from the host activity's
 * intent and keeps its own copy of the guests in attendees. Helper listener classes receive this
 * fragment and call back into its public members. The three launchers are created as fields, so
 * they are registered before the fragment starts, as the Activity Result API requires. Save either
 * patches through the view model directly or goes through EditRoomClickListener, and every
 * request's outcome returns through the view model's LiveData.
 */
package app.booking.click

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BookingAdapter
import app.adapter.ViewBinderFactory
import app.analytics.AnalyticsScreen
import app.booking2.PreferenceKey
import app.map.ActionHandler
import app.meetingroom.MeetingRoomAttendees
import app.meetingroom.WsaAttendeesData
import app.meetingroom.WsaPatchMeetingRoomBookingRequestPoi
import app.meetingroom.WsaPatchMeetingRoomBookingRequestRelationships
import app.meetingroom.WsaPatchMeetingRoomRequest
import app.meetingroom.WsaPatchMeetingRoomRequestAttributes
import app.meetingroom.WsaPatchMeetingRoomRequestData
import app.meetingroom.WsaPoiData
import app.meetingroom3.AddMeetingRoomViewModel
import app.parcel.GuestDetailUI
import app.parcel.MeetingDetailsUI
import app.progress.ProgressDialogHelper
import app.repository.WorkspaceRepository
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity
import databinding.FragmentEditMeetingRoomBinding
import java.lang.ref.WeakReference
import ui.binder.ItemViewBinder
import ui.dialog2.MessageDialogFragment

/**
 * Edit screen of a meeting, from the activity's EXTRA_MEETING_DETAILS_UI extra: its name (the
 * field shows an edit icon while it is not focused and a clear icon while it has text and focus),
 * date and time, room and guests. With PATCH_REQUIRED (a booked meeting, EXTRA_EVENT_ID) save
 * patches the booking and the booking can be deleted; otherwise save books the room
 * (EditRoomClickListener 3). The view clicks go through EditRoomClickListener, the launched
 * screens' results through EditRoomResultCallback and the requests' results through
 * BookingResultHandler (0 patch, 1 book, 2 cancel).
 */
class EditMeetingRoomFragment : Fragment() {

    /**
     * This is non-null only between onCreateView and onDestroyView, so listeners that may fire
     * later must not assume it is set.
     */
    var binding: FragmentEditMeetingRoomBinding? = null
    internal var meetingDetails: MeetingDetailsUI? = null
    /**
     * This is a copy of the meeting's list, so adding or removing guests here leaves
     * meetingDetails' list unchanged.
     */
    internal var attendees: MutableList<GuestDetailUI> = ArrayList()
    lateinit var progressView: ProgressDialogHelper
    lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var guestDetailsListAdapter: BookingAdapter
    var confirmDialog: MessageDialogFragment? = null
    var patchRequired = false
    /**
     * This stays an empty string when the intent has no EXTRA_EVENT_ID, and it is sent as it is in
     * the patch.
     */
    var eventID = ""
    var userEmail: String? = null
    /** Set once the room is removed from the meeting. */
    var isEmailEmpty = false

    // Guest picker, date and time schedule, and the booked / add-room screens (EditRoomResultCallback 0, 1, 2).
    val firstLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditRoomResultCallback(this, 0))
    val secondLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditRoomResultCallback(this, 1))
    val thirdLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditRoomResultCallback(this, 2))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditMeetingRoomBinding.inflate(inflater, container, false)
        // This is null when the activity or the extra is missing. Every later read uses safe
        // calls, so the screen then shows a blank name, time and room.
        meetingDetails = activity?.intent?.getParcelableExtra("EXTRA_MEETING_DETAILS_UI")
        patchRequired = activity?.intent?.getBooleanExtra("PATCH_REQUIRED", false) ?: false
        eventID = activity?.intent?.getStringExtra("EXTRA_EVENT_ID") ?: ""
        userEmail = WSAApplication.preferences().getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL)
        attendees = ArrayList(meetingDetails?.attendeesList ?: arrayListOf())
        // The view model is scoped to this fragment, so the requests' LiveData lives as long as
        // the fragment does.
        addMeetingRoomViewModel = ViewModelProvider(this)[AddMeetingRoomViewModel::class.java]
        // The WeakReference lets the activity be collected even while the helper is still held.
        progressView = ProgressDialogHelper(WeakReference(activity))

        val nameField = binding!!.detailsView
        nameField.setText(meetingDetails?.meetingName)
        nameField.addTextChangedListener(SearchTextWatcher(this, 1))
        nameField.setOnTouchListener(EditRoomTouchListener(this, 0))
        nameField.onFocusChangeListener = FocusChangeListener(this, 1)
        nameField.setOnEditorActionListener(EditRoomEditorActionListener(this))
        // This runs once so the icon is right before any focus or text change has happened.
        updateClearIcon()
        // With no details, both parts are blank and the title is just the bullet between two
        // spaces.
        binding!!.titleView.text = "${meetingDetails?.displayDate ?: ""} • ${meetingDetails?.displayTime ?: ""}"
        binding!!.toggleRow.text = meetingDetails?.meetingRoomName

        guestDetailsListAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(7)
            itemViewBinder = ItemViewBinder(requireContext()) {}
        }
        // Orientation 1 is vertical, and the list is not reversed.
        binding!!.listView.layoutManager = LinearLayoutManager(context, 1, false)
        binding!!.listView.adapter = guestDetailsListAdapter
        guestDetailsListAdapter.setItems(attendees)

        binding!!.actionsRow.setOnClickListener(EditRoomClickListener(this, 0))
        binding!!.guestsButton.setOnClickListener(EditRoomClickListener(this, 1))
        binding!!.bottomRow.setOnClickListener(EditRoomClickListener(this, 2))
        binding!!.toggleRow.setOnClickListener(EditRoomClickListener(this, 4))
        binding!!.secondaryButton.setOnClickListener(EditRoomClickListener(this, 5))
        // Only a meeting that is already booked offers the second action.
        binding!!.secondaryButton.visibility = if (patchRequired) View.VISIBLE else View.GONE
        // The save path is fixed here from the intent's flag. Changing patchRequired later does
        // not rewire the button.
        if (patchRequired) binding!!.primaryButton.setOnClickListener { patchMeetingRoom() }
        else binding!!.primaryButton.setOnClickListener(EditRoomClickListener(this, 3))

        // Each status is handled only when it is non-null. LiveData gives its latest value to a
        // new observer, so a recreated view handles the last status again. Observers tied to
        // viewLifecycleOwner stop when the view is destroyed.
        addMeetingRoomViewModel.updateBookingFormStatus.observe(viewLifecycleOwner) { it?.let(BookingResultHandler(this, 0)) }
        addMeetingRoomViewModel.addMeetingRoomFormStatus.observe(viewLifecycleOwner) { it?.let(BookingResultHandler(this, 1)) }
        addMeetingRoomViewModel.cancelMeetingRoomState.observe(viewLifecycleOwner) { it?.let(BookingResultHandler(this, 2)) }

        return binding!!.root
    }

    /** Sends the meeting's name, times, room and guests to the booking (PATCH). */
    private fun patchMeetingRoom() {
        // This method never hides the dialog again, so the handler for updateBookingFormStatus is
        // where it has to end.
        progressView.showSafely()
        // The details are read once into a local, so every attribute comes from the same details
        // object.
        val details = meetingDetails
        // eventID goes both as the call's first argument and as the body's data id. Guests are
        // sent by email alone. calendarEventName becomes an empty string when the name is null,
        // while the other attributes may stay null.
        addMeetingRoomViewModel.loadBooking(
            eventID,
            WsaPatchMeetingRoomRequest(
                data = WsaPatchMeetingRoomRequestData(
                    relationships = WsaPatchMeetingRoomBookingRequestRelationships(
                        attendees = MeetingRoomAttendees(attendees.map { WsaAttendeesData(it.email) }),
                        poi = WsaPatchMeetingRoomBookingRequestPoi(data = WsaPoiData(id = details?.poiID))
                    ),
                    id = eventID,
                    attributes = WsaPatchMeetingRoomRequestAttributes(
                        bookedFrom = details?.bookedFrom,
                        bookedUntil = details?.bookedUntil,
                        calendarEventName = details?.meetingName.orEmpty(),
                        calendarResourceId = details?.poiEmail,
                        calendarResourceName = details?.meetingRoomName
                    )
                )
            ),
            ActionHandler(WorkspaceRepository(), 9),
            AnalyticsScreen.editMeetingRoomScreen
        )
    }

    /** Opens the room search for this meeting (a new room and time for the booking). */
    fun openAddMeetingRoom() {
        val intent = Intent(requireActivity(), AddMeetingRoomActivity::class.java)
        intent.putExtra("PATCH_REQUIRED", patchRequired)
        intent.putExtra("EXTRA_EVENT_ID", eventID)
        // This is copied into an ArrayList so it goes as a Serializable extra and later edits to
        // attendees do not change what was sent.
        intent.putExtra("EXTRA_ATTENDEES_LIST", ArrayList(attendees))
        intent.putExtra("EXTRA_EVENT_NAME", meetingDetails?.meetingName)
        intent.putExtra("EXTRA_BOOKED_FROM", meetingDetails?.bookedFrom)
        intent.putExtra("EXTRA_BOOKED_UNTIL", meetingDetails?.bookedUntil)
        intent.putExtra("EXTRA_FLOOR_UUID", meetingDetails?.floorUuid)
        // The room search starts from this meeting's guests, name and times, and its result comes
        // back through EditRoomResultCallback 2.
        thirdLauncher.launch(intent)
    }

    /** Shows the clear icon on a focused field with text, otherwise the edit icon. */
    fun updateClearIcon() {
        // This returns quietly once the view is gone, since listeners may call it after
        // onDestroyView.
        val nameField = binding?.detailsView ?: return
        // Both conditions are needed: an empty focused field or a filled unfocused field still
        // shows the edit icon.
        val icon = if (nameField.hasFocus() && nameField.text.isNotEmpty()) R.drawable.ic_close
        else R.drawable.ic_edit_grey_24dp
        // The icon goes in the end slot, which is right in left-to-right layouts and left in
        // right-to-left ones. The start, top and bottom drawables are cleared.
        nameField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so dropping the binding lets the old view hierarchy be
        // collected.
        binding = null
    }
}
