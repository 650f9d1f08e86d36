/*
 * Shows the meeting rooms handed over in the host activity's intent as two lists, available and
 * not available, and books the room the user picks. onCreateView reads the intent extras (the
 * rooms, the patch flag, the event id and name, and the attendees), observes the view model's two
 * form-status streams and connects a BookingAdapter to each list. submitBooking relies on
 * requestUi already being set: it patches the existing event when PATCH_REQUIRED was passed and
 * otherwise posts a new booking. openMeetingDetails turns a booking response into extras for
 * ScheduledMeetingRoomActivity, and an OK result from that screen finishes the host activity.
 * createMeetingRoomInfo maps a request to a PoiDetailsUiModel with a map point.
 */
package app.meetingroom2

import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import app.progress.ProgressDialogHelper
import app.callbacks.FunctionObserver
import app.adapter.ViewBinderFactory
import app.meetingroom3.AddMeetingRoomViewModel
import app.binding.ContentBinding
import app.floor.FloorCalibrationViewModel
import app.meetingroom.MeetingRoomAttendees
import app.meetingroom.BookMeetingRoomConfiguration2
import app.meetingroom.BookMeetingRoomData2
import app.meetingroom.WsaPatchMeetingRoomBookingRequestPoi
import app.meetingroom.WsaPatchMeetingRoomBookingRequestRelationships
import app.meetingroom.WsaPatchMeetingRoomRequest
import app.meetingroom.WsaPatchMeetingRoomRequestAttributes
import app.meetingroom.WsaPatchMeetingRoomRequestData
import app.meetingroom.OrganizerData
import app.meetingroom.PostMeetingRoomBookingRequestUI
import app.meetingroom.RequestAttendees2
import app.meetingroom.RequestAttributes2
import app.meetingroom.RequestData2
import app.meetingroom.RequestPoi2
import app.meetingroom.RequestPoiData2
import app.meetingroom.RequestRelationships2
import app.meetingroom.WsaAttendeesData
import app.meetingroom.WsaPoiData
import app.parcel.GuestDetailUI
import app.parcel.MeetingDetailsUI
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import app.repository.WorkspaceRepository
import app.adapter.BookingAdapter
import ui.binder.ItemViewBinder
import app.favourites4.UserDataViewModel
import app.map.ActionHandler
import app.booking2.PreferenceKey
import app.analytics.AnalyticsScreen
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.ScheduledMeetingRoomActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import java.lang.ref.WeakReference
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class MeetingRoomListFragment : Fragment() {

    private var _binding: ContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    val binding get() = _binding!!
    /**
     * Assigned in onCreateView, so calling submitBooking before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressView: ProgressDialogHelper
    private lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    private lateinit var geoReferenceViewModel: FloorCalibrationViewModel
    private lateinit var userDataViewModel: UserDataViewModel
    private lateinit var availableMeetingRoomsListAdapter: BookingAdapter
    private lateinit var notAvailableMeetingRoomsListAdapter: BookingAdapter
    /**
     * The selected room, assigned from outside; submitBooking and openMeetingDetails both read it,
     * and any null field goes into the request as null or an empty string.
     */
    var requestUi: PostMeetingRoomBookingRequestUI? = null
    /**
     * Taken from the intent, and decides which branch submitBooking follows.
     */
    private var patchRequired: Boolean = false
    private var userEmail: String = ""
    private var meetingRoomTitle = ""

    /**
     * The name and time are captured in submitBooking so that openMeetingDetails can show them
     * once the booking response arrives.
     */
    private var meetingRoomName: String? = ""
    private var meetingRoomTime: String? = ""
    var availableMeetingRooms: ArrayList<PostMeetingRoomBookingRequestUI> = ArrayList()
    var notAvailableMeetingRooms: ArrayList<PostMeetingRoomBookingRequestUI> = ArrayList()
    private var eventId: String = ""
    private var eventName: String = ""
    private var attendees: ArrayList<GuestDetailUI> = ArrayList()
    /**
     * Two ItemClickHandler instances with codes 0 and 1, handed to the item binders of the
     * available and unavailable lists respectively.
     */
    private val guestsLauncher = ItemClickHandler(this, 0)
    private val notAvailableRoomCallback = ItemClickHandler(this, 1)

    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the fragment is started. Only RESULT_OK closes the host activity; any
     * other result leaves it open.
     */
    private val meetingRoomLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_OK) {
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the layout and looks up four required child views; each missing one throws a
        // NullPointerException that names its resource.
        val view = inflater.inflate(2131558492, container, false)
        val coordinatorLayout = ViewBindings.findChildViewById<CoordinatorLayout>(view, 2131362083)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362083)
            )
        val headerLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362161)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362161)
            )
        val availableRoomsList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362748)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362748)
            )
        val notAvailableRoomsList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362759)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362759)
            )
        // The cast throws ClassCastException if the layout root is not a ScrollView.
        val root = view as ScrollView
        _binding = ContentBinding(root, coordinatorLayout, headerLayout, availableRoomsList, notAvailableRoomsList)

        // Falls back to an empty string when the preference is absent; that value then becomes
        // both organizer fields of a new booking.
        userEmail = WSAApplication.preferences()
            .getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL) ?: ""
        // ViewModelProvider(this) scopes these view models to the fragment, so they survive
        // configuration changes.
        addMeetingRoomViewModel = ViewModelProvider(this)[AddMeetingRoomViewModel::class.java]
        geoReferenceViewModel = ViewModelProvider(this)[FloorCalibrationViewModel::class.java]
        userDataViewModel = ViewModelProvider(this)[UserDataViewModel::class.java]
        // Each extra falls back to an empty list or value when it is absent or when there is no
        // host activity, so the screen can still be built.
        availableMeetingRooms = activity?.intent?.getParcelableArrayListExtra(
            "AVAILABLE_MEETING_ROOM_UI_MODEL"
        ) ?: ArrayList()
        notAvailableMeetingRooms = activity?.intent?.getParcelableArrayListExtra(
            "NOT_AVAILABLE_MEETING_ROOM_UI_MODEL"
        ) ?: ArrayList()
        // For example, a userName of "Team" gives the title "Team's meeting"; it is used only for
        // new bookings.
        meetingRoomTitle = "${this@MeetingRoomListFragment.userDataViewModel.userName}'s meeting"
        patchRequired = activity?.intent?.getBooleanExtra(
            "PATCH_REQUIRED", false
        ) ?: false
        eventId = activity?.intent?.getStringExtra("EXTRA_EVENT_ID")
            ?: ""
        eventName = activity?.intent?.getStringExtra("EXTRA_EVENT_NAME")
            ?: ""
        attendees = activity?.intent?.getParcelableArrayListExtra<GuestDetailUI>(
            "EXTRA_ATTENDEES_LIST"
        ) ?: ArrayList()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed; handler
        // code 0 is paired with addMeetingRoomFormStatus and code 1 with updateBookingFormStatus.
        addMeetingRoomViewModel.addMeetingRoomFormStatus.observe(
            viewLifecycleOwner,
            FunctionObserver(17, MeetingRoomActionHandler(this, 0))
        )
        addMeetingRoomViewModel.updateBookingFormStatus.observe(
            viewLifecycleOwner,
            FunctionObserver(17, MeetingRoomActionHandler(this, 1))
        )
        // The activity is held only weakly, so the helper does not keep a finished activity alive.
        progressView = ProgressDialogHelper(WeakReference<Activity?>(activity))
        // An empty list of available rooms hides that RecyclerView entirely.
        if (availableMeetingRooms.isEmpty()) {
            (binding.content as RecyclerView).visibility = View.GONE
        } else {
            (binding.content as RecyclerView).visibility = View.VISIBLE
        }
        // With zero unavailable rooms, both the coordinator container and its list are set to
        // GONE; otherwise both are shown.
        if (notAvailableMeetingRooms.isEmpty()) {
            binding.container.visibility = View.GONE
            (binding.footer as RecyclerView).visibility = View.GONE
        } else {
            (binding.footer as RecyclerView).visibility = View.VISIBLE
            binding.container.visibility = View.VISIBLE
        }
        val availableRoomsLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The two adapters differ in their factory argument (17 here, 20 below), in their handler
        // code (3 here, 2 below) and in the extra byte passed to the unavailable list's binder.
        availableMeetingRoomsListAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(17)
            viewBinder = ItemViewBinder(guestsLauncher, MeetingRoomActionHandler(this@MeetingRoomListFragment, 3))
        }
        (binding.content as RecyclerView).layoutManager = availableRoomsLayoutManager
        (binding.content as RecyclerView).adapter = availableMeetingRoomsListAdapter
        // Items are set after the adapter is attached, so the list is filled on the first layout
        // pass.
        availableMeetingRoomsListAdapter.setItems(availableMeetingRooms)
        val notAvailableRoomsLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        notAvailableMeetingRoomsListAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(20)
            viewBinder = ItemViewBinder(notAvailableRoomCallback, MeetingRoomActionHandler(this@MeetingRoomListFragment, 2),
                0.toByte()
            )
        }
        (binding.footer as RecyclerView).layoutManager = notAvailableRoomsLayoutManager
        (binding.footer as RecyclerView).adapter = notAvailableMeetingRoomsListAdapter
        notAvailableMeetingRoomsListAdapter.setItems(notAvailableMeetingRooms)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment, which can outlive its view, from holding on
        // to destroyed views.
        _binding = null
    }

    /**
     * Both branches dismiss the progress dialog before sending the request, and both route the
     * response through ActionHandler with the foundMeetingRoomScreen analytics tag.
     */
    fun submitBooking() {
        meetingRoomName = requestUi?.poiName
        meetingRoomTime = requestUi?.time
        if (patchRequired) {
            // Existing event: patch it with the selected room and attendees
            progressView.dismissDialog()
            // The patch sends the attendees that came from the intent, identified by email.
            val attendeesList = attendees.map { attendee ->
                WsaAttendeesData(attendee.email)
            }
            // eventId is passed both as the call argument and as the data id; the existing event
            // name is kept, and the room comes from requestUi.
            addMeetingRoomViewModel.loadBooking(
                eventId,
                WsaPatchMeetingRoomRequest(
                    WsaPatchMeetingRoomRequestData(
                        WsaPatchMeetingRoomBookingRequestRelationships(
                            MeetingRoomAttendees(attendeesList),
                            WsaPatchMeetingRoomBookingRequestPoi(WsaPoiData(id = requestUi?.poiId))
                        ),
                        id = eventId,
                        attributes = WsaPatchMeetingRoomRequestAttributes(
                            requestUi?.startTime,
                            requestUi?.endTime,
                            eventName,
                            requestUi?.email,
                            requestUi?.poiName
                        )
                    )
                ),
                ActionHandler(
                    WorkspaceRepository(), 9
                ),
                AnalyticsScreen.foundMeetingRoomScreen
            )
        } else {
            // New event: book the selected room
            progressView.dismissDialog()
            // New bookings send RequestAttendees2(null) rather than the attendee list, use the
            // generated meetingRoomTitle, and put userEmail in both organizer slots while
            // requestUi.email fills the room email slot.
            addMeetingRoomViewModel.submitBooking(
                OrganizerData(requestUi?.email.toString()),
                BookMeetingRoomConfiguration2(
                    RequestData2(
                        RequestRelationships2(
                            RequestAttendees2(null),
                            RequestPoi2(
                                RequestPoiData2(
                                    "pois",
                                    requestUi?.poiId
                                )
                            )
                        ),

                        RequestAttributes2(
                            requestUi?.startTime,
                            requestUi?.endTime,
                            meetingRoomTitle,
                            requestUi?.floorUuid,
                            userEmail,
                            userEmail,
                            requestUi?.email,
                            null
                        )
                    )
                ),
                ActionHandler(
                    WorkspaceRepository(), 8
                ),
                AnalyticsScreen.foundMeetingRoomScreen
            )
        }
    }

    /**
     * If no floor matches floorUuid, calibration is updated with empty reference points and a
     * height of 0, and a missing geoShape is converted as an empty string.
     */
    fun createMeetingRoomInfo(request: PostMeetingRoomBookingRequestUI?): PoiDetailsUiModel {
        val selectedFloor = ProjectSelectionState.findFloorById(request?.floorUuid)
        val referencePoints = selectedFloor?.attributes?.layout?.referencePoints
            ?: ArrayList()
        val height = selectedFloor?.attributes?.layout?.height ?: 0
        val geoPoint = request?.geoShape
        // Calibration is updated on the same view model just before geoToPointF runs.
        geoReferenceViewModel.updateCalibration(referencePoints, height.toDouble())
        val pointF = geoReferenceViewModel.geoToPointF(geoPoint ?: "")
        // Builds a room model of type "MEETING_ROOM", using empty strings and lists for fields the
        // request does not provide; a missing name or id becomes an empty string.
        return PoiDetailsUiModel(
            2131231318,
            request?.poiName ?: "",
            "MEETING_ROOM",
            "",
            ArrayList(),
            "",
            "",
            pointF,
            request?.poiId ?: "",
            null,
            null,
            null,
            null,
            geoPoint,
            request?.email,
            request?.capacity,
            null,
            true,
            iconLink = null
        )
    }

    /**
     * Combines the booking response attributes with the current requestUi; missing attributes
     * become empty strings.
     */
    fun openMeetingDetails(bookingData: BookMeetingRoomData2, isPatch: Boolean) {
        val attributes = bookingData.attributes
        val meetingDetails = MeetingDetailsUI(
            requestUi?.poiId ?: "",
            attributes?.calendarResourceId ?: "",
            requestUi?.poiName ?: "",
            attributes?.calendarResourceName ?: "",
            attributes?.bookedFrom ?: "",
            attributes?.bookedUntil ?: "",
            attributes?.bookedFrom?.let {
                // Instant.parse needs an ISO-8601 instant and throws DateTimeParseException
                // otherwise; the date is shown in the device zone, so a late-UTC instant can show
                // the following day in zones ahead of UTC.
                Instant.parse(it).atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("dd MMM yyyy"))
            },
            meetingRoomTime,
            attributes?.calendarEventName ?: "",
            if (isPatch) ArrayList() else ArrayList(attendees),
            attributes?.floorUuid ?: "",
            null
        )
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the response arrives.
        val intent = Intent(
            requireActivity(),
            ScheduledMeetingRoomActivity::class.java
        )
        intent.putExtra(
            "MEETING_ROOM_NAME",
            meetingRoomName
        )
        // The same formatted date is computed again here for the separate date extra.
        intent.putExtra(
            "MEETING_ROOM_DATE",
            attributes?.bookedFrom?.let {
                Instant.parse(it).atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("dd MMM yyyy"))
            }
        )
        intent.putExtra("MEETING_ROOM_TIME", meetingRoomTime)
        intent.putExtra("EXTRA_MEETING_DETAILS_UI", meetingDetails)
        intent.putExtra("PATCH_REQUIRED", isPatch)
        // The id from the booking response becomes the event id for the next screen.
        intent.putExtra("EXTRA_EVENT_ID", bookingData.id)
        // The result comes back to meetingRoomLauncher, which finishes the host activity on
        // RESULT_OK.
        meetingRoomLauncher.launch(intent)
    }


}
