/*
 * Shows one booked meeting and lets the user respond to it, remove it or open it for editing.
 * onCreateView inflates the layout, wires the click handlers, builds the guest list and subscribes
 * to three view model streams. It then reads the event id from the host activity's intent and
 * starts loading the booking. The mutable fields below hold the meeting's details, and the edit
 * menu action reads them to build the input for the edit screen. Each view model request in this
 * class (getBooking, getRoom, updateRsvp) shows the progress dialog first.
 */
package app.booking.click

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BookingAdapter
import app.adapter.ViewBinderFactory
import app.analytics.EventDetails
import app.binding.CalendarBinding
import app.booking2.formatTime
import app.booking2.relativeDayLabel
import app.map.ActionHandler
import app.meetingroom.MeetingRoomInclude
import ui.dialog2.MessageDialogFragment
import logging.logEvent
import app.meetingroom3.AddMeetingRoomViewModel
import app.parcel.RsvpStatus
import app.parcel.GuestDetailUI
import android.widget.TextView
import app.parcel.MeetingDetailsUI
import app.poi.model3.PoiDetailsUiModel
import app.progress.ProgressDialogHelper
import app.repository.WorkspaceRepository
import calendar.Analytics as Tracker
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsEditActivity
import ui.binder.ItemViewBinder
import java.lang.ref.WeakReference
import bookingdetails.FragmentObserver

class MeetingDetailsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding!! uses throw if they run
     * outside that window.
     */
    var binding: CalendarBinding? = null
    lateinit var progressView: ProgressDialogHelper
    var loadingHelper: MessageDialogFragment? = null
    lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var guestDetailsListAdapter: BookingAdapter
    var selectedFloor: WsaFloor? = null

    /**
     * Copied into a new ArrayList when the edit screen is launched, so later changes to this list
     * do not reach the intent extra.
     */
    internal var attendees: MutableList<GuestDetailUI> = java.util.ArrayList()
    /**
     * Stays empty until onCreateView reads the intent. If the extra is missing, the empty string
     * is still passed to getBooking.
     */
    var eventId: String = ""
    var organizer = ""
    var roomName = ""
    var location = ""
    var meetingId = ""
    var startTime = ""
    var endTime = ""
    var defaultSubject = "(No Subject)"

    /**
     * The launchers are registered in property initializers, so registration happens while the
     * fragment is constructed, before it is created, as registerForActivityResult requires.
     */
    val roomPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    val guestPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    val floorPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    internal var bookingExtras: RsvpStatus? = null

    /**
     * Read in onPrepareOptionsMenu. While it is false, the default, the edit item stays hidden.
     */
    var editEnabled = false
    val editBookingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.meeting_menu, menu)
    }

    /**
     * Stays null until assigned. The edit action then falls back to empty strings for the room id
     * and email.
     */
    var bookingRecord: PoiDetailsUiModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CalendarBinding.inflate(inflater, container, false)
        val root = binding!!.root
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not
        // be invoked, so the edit item would never appear.
        setHasOptionsMenu(true)

        // Scoping the provider to this fragment gives back the same view model across
        // configuration changes, so requests already running are not restarted.
        addMeetingRoomViewModel = ViewModelProvider(this).get(AddMeetingRoomViewModel::class.java)

        // The activity is held weakly so the helper does not keep a destroyed activity alive.
        progressView = ProgressDialogHelper(WeakReference(activity))

        binding!!.footerRow.setOnClickListener(BookingClickListener2(this, 7))

        binding!!.switchOne.setOnClickListener(BookingClickListener2(this, 3))

        binding!!.primaryButton.setOnClickListener {
            removeBooking(eventId)
        }

        binding!!.secondaryButton.setOnClickListener(BookingClickListener2(this, 8))

        binding!!.switchTwo.setOnClickListener(BookingClickListener2(this, 8))

        binding!!.optionOne.setOnClickListener(BookingClickListener2(this, 7))

        binding!!.headerRow.setOnClickListener(BookingClickListener2(this, 2))

        // The answer row (bottomRow): accept, decline and maybe (BookingClickListener2 4, 5, 6).
        root.requireViewById<View>(R.id.details_accept).setOnClickListener(BookingClickListener2(this, 4))
        root.requireViewById<View>(R.id.details_decline).setOnClickListener(BookingClickListener2(this, 5))
        root.requireViewById<View>(R.id.details_maybe).setOnClickListener(BookingClickListener2(this, 6))

        val guestAdapter = BookingAdapter()
        guestDetailsListAdapter = guestAdapter
        guestAdapter.viewBinderFactory = ViewBinderFactory(7)
        guestAdapter.itemViewBinder = ItemViewBinder(requireContext()) {
        }
        // Orientation 1 is vertical, and the false means items are not laid out in reverse.
        binding!!.listView.layoutManager = LinearLayoutManager(context, 1, false)
        binding!!.listView.adapter = guestDetailsListAdapter

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed. Each new
        // view registers fresh observers, so a recreated view does not get duplicate callbacks.
        addMeetingRoomViewModel.fetchBookingFormStatus.observe(
            viewLifecycleOwner,
            Observer {
                FragmentObserver(this, 1)(it)
            }
        )
        addMeetingRoomViewModel.cancelMeetingRoomState.observe(
            viewLifecycleOwner,
            Observer {
                FragmentObserver(this, 2)(it)
            }
        )
        addMeetingRoomViewModel.rsvpState.observe(
            viewLifecycleOwner,
            Observer {
                FragmentObserver(this, 0)(it)
            }
        )

        eventId = activity?.intent?.getStringExtra("EXTRA_EVENT_ID") ?: ""

        progressView.showSafely()
        // Load the booking details of the event with the sections shown on this screen
        val wsaDataSections = arrayListOf(
            MeetingRoomInclude.Poi,
            MeetingRoomInclude.Floor,
            MeetingRoomInclude.Building,
            MeetingRoomInclude.Attendees,
        )
        // Only the POI, floor, building and attendee sections are requested, because this screen
        // shows only those.
        addMeetingRoomViewModel.getBooking(
            eventId,
            ActionHandler(WorkspaceRepository(), 21),
            wsaDataSections
        )

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the destroyed view hierarchy be released while the
        // fragment instance lives on.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the edit item is handled. For it, the click is logged to two trackers before the
        // edit activity starts.
        if (item.itemId == R.id.action_edit_meeting) {
            Tracker.prepare()
            WSAApplication.trackEvent(EventDetails("Edit Meeting Button Clicked", null))
            logEvent(
                "ScheduleBookingDetailsFragment",
                "Edit Event Button Clicked"
            )
            val intent = Intent(
                context,
                ScheduleBookingDetailsEditActivity::class.java
            )

            // The edit screen's input is built from the current fields. For example, before the
            // booking has loaded, bookingRecord and selectedFloor are null, so poiID, poiEmail and
            // floorUuid are all "". The meeting name is taken from the text currently shown in
            // detailsView, and the cast throws if that view is not a TextView.
            intent.putExtra(
                "EXTRA_MEETING_DETAILS_UI",
                MeetingDetailsUI(
                    poiID = bookingRecord?.id ?: "",
                    poiEmail = bookingRecord?.emailID ?: "",
                    poiName = this.roomName,
                    meetingRoomName = this.location,
                    bookedFrom = startTime,
                    bookedUntil = endTime,
                    displayDate = relativeDayLabel(requireContext(), this.startTime),
                    displayTime = "${formatTime(startTime)} - ${formatTime(endTime)}",
                    meetingName = (binding!!.detailsView as TextView).text.toString(),
                    attendeesList = java.util.ArrayList(attendees),
                    floorUuid = selectedFloor?.id ?: "",
                    rsvp = bookingExtras
                )
            )
            // The edit activity also receives a PATCH_REQUIRED flag set to true and the same event
            // id.
            intent.putExtra(
                "PATCH_REQUIRED",
                true
            )

            intent.putExtra(
                "EXTRA_EVENT_ID",
                eventId
            )

            editBookingLauncher.launch(intent)
        }
        // The superclass result is returned even after the edit screen has been launched.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The edit item's visibility is re-evaluated each time the menu is prepared, so it
        // reflects editEnabled at that moment.
        menu.findItem(R.id.action_edit_meeting).isVisible = editEnabled
    }

    /**
     * Shows progress, then passes the booking id to the view model's getRoom together with a fresh
     * handler and repository.
     */
    fun removeBooking(bookingId: String) {
        progressView.showSafely()
        addMeetingRoomViewModel.getRoom(
            bookingId,
            ActionHandler(WorkspaceRepository(), 6)
        )
    }

    /**
     * cancel event
     */
    fun updateBooking(reason: String?, bookingId: String) {
        // Shows progress before updateRsvp is called. A null reason is sent as an empty string.
        progressView.showSafely()
        addMeetingRoomViewModel.updateRsvp(
            reason ?: "",
            bookingId,
            ActionHandler(WorkspaceRepository(), 29)
        )
    }

}
