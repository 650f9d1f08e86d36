/*
 * Shows the signed-in user's meeting-room bookings for one selected day in a week view, with a
 * strip of days above it from today through 30 days ahead. On each resume the fragment either
 * shows the login container or starts loading, which clears the events list and asks the view
 * model to poll bookings for the selected day. Results come back through observers on the two view
 * models. getEventsForMonth turns the events list into CalendarEvent blocks placed on the selected
 * day. Clicking an event logs an analytics event and opens the booking details screen through
 * bookingLauncher.
 */
package com.rensabex.li.interactworkspace.home.ui.fragment.schedule

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity
import java.lang.ref.WeakReference
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.analytics.EventDetails
import app.calendar2.CalendarEvent
import app.calendar2.DragEndListener
import app.calendar2.DragStartListener
import app.calendar2.EventProvider
import app.calendar2.ScheduleListener
import app.callbacks.DelegatingCallback
import app.callbacks.FunctionObserver
import databinding.FragmentScheduleBinding
import ui.dialog2.MessageDialogFragment
import app.map.ActionHandler
import app.meetingroom.MeetingRoomInclude
import app.meetingroom.MeetingRoomBookingDetailFilterOption
import app.parcel.EventUI
import app.fetch.LoadViewModel
import app.progress.ProgressDialogHelper
import app.repository.WorkspaceRepository
import app.schedule.ui.CalendarScrollTask
import app.schedule.ui.DayBinder
import app.schedule.ui.ScheduleClickListener
import app.schedule.ui.ScheduleResultHandler
import app.secure.EncryptedSecureStorageWrapper
import services.AppServices
import app.booking2.PreferenceKey
import app.booking2.toUtcIsoString
import app.meetingroom3.AddMeetingRoomViewModel

class ScheduleFragment : Fragment(), DragStartListener, EventProvider, DragEndListener, ScheduleListener {
    /**
     * Valid only between onCreateView and onDestroyView; every later use goes through !!, so a
     * call outside that window throws.
     */
    var binding: FragmentScheduleBinding? = null
    lateinit var progressView: ProgressDialogHelper
    var messageDialog: MessageDialogFragment? = null
    lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var msExchangeViewModel: LoadViewModel
    /**
     * Fixed when the fragment is constructed, so a fragment kept past midnight still treats the
     * earlier day as today.
     */
    val today = LocalDate.now()
    /**
     * Formats a day of month as two digits, for example day 5 becomes "05".
     */
    val dayFormatter = DateTimeFormatter.ofPattern("dd")
    var selectedDate = LocalDate.now()
    /**
     * Last day offered by the week calendar strip; setup in onViewCreated uses today through this
     * date.
     */
    val endLimitDate = today.plusDays(30)
    /**
     * Filled from preferences in onCreateView; loadEvents turns it into a string, so a null value
     * is sent as the text "null".
     */
    var userEmail: String? = ""

    /**
     * Holds the selected day's bookings; loadEvents empties it before each new poll.
     */
    internal val events = ArrayList<EventUI>()
    /**
     * The year and month come from the caller, but the day of month always comes from
     * selectedDate, so every block lands on the selected day whatever date the booking starts on.
     */
    override fun getEventsForMonth(year: Int, month: Int): ArrayList<CalendarEvent> {
        val eventList = ArrayList<CalendarEvent>()
        events.map { event ->
            val calStart = Calendar.getInstance()
            calStart[Calendar.HOUR_OF_DAY] = event.startHour
            calStart[Calendar.MINUTE] = event.startMin
            calStart[Calendar.MONTH] = month - 1
            calStart[Calendar.YEAR] = year
            calStart[Calendar.DAY_OF_MONTH] = selectedDate.dayOfMonth

            val calEnd = Calendar.getInstance()
            calEnd[Calendar.HOUR_OF_DAY] = event.endHour
            calEnd[Calendar.MINUTE] = event.endMin
            calEnd[Calendar.MONTH] = month - 1
            calEnd[Calendar.YEAR] = year
            calEnd[Calendar.DAY_OF_MONTH] = selectedDate.dayOfMonth

            var startDate =
                LocalDate.of(event.startYear, event.startMonth, event.startDate)
            var endDate =
                LocalDate.of(event.endYear, event.endMonth, event.endDate)

            // Events spanning several days are clipped to the selected day
            if (startDate != endDate) {
                if (startDate < endDate) {
                    if (startDate == selectedDate) {
                        // With the default lenient Calendar, hour 24 rolls over to 00:00 of the
                        // next day, so the block runs to the end of the selected day.
                        calEnd[Calendar.HOUR_OF_DAY] = 24
                        calEnd[Calendar.MINUTE] = 0
                    } else if (endDate == selectedDate) {
                        calStart[Calendar.HOUR_OF_DAY] = 0
                        calStart[Calendar.MINUTE] = 0
                        // A booking that ends exactly at midnight on its end date would give a
                        // 00:00–00:00 block with no length. Moving the end to 00:01 keeps the
                        // block from being empty.
                        if ((calEnd[Calendar.HOUR_OF_DAY] == 0) && (calEnd[Calendar.MINUTE] == 0)) {
                            calEnd[Calendar.MINUTE] = 1
                        }
                    } else {
                        calStart[Calendar.HOUR_OF_DAY] = 0
                        calStart[Calendar.MINUTE] = 0
                        calEnd[Calendar.HOUR_OF_DAY] = 24
                        calEnd[Calendar.MINUTE] = 0
                    }
                }
            }

            eventList.add(CalendarEvent(
                event.eventId, event.name, calStart, calEnd
            ).apply {
                // eventColor and strokeColor are colour resource ids, resolved here against this
                // fragment's resources.
                color = resources.getColor(event.eventColor)
                strokeColor = resources.getColor(event.strokeColor)
                subName = event.subName
            })

        }
        return eventList
    }

    /**
     * Registered in a field initializer, so it runs while the fragment is constructed. The
     * Activity Result API requires registration before the fragment is created.
     */
    val bookingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            DelegatingCallback(this, 24))

    /**
     * Runs when an event is clicked, because onCreateView registers this fragment as the week
     * view's event click listener. The event id goes both into the analytics attributes and into
     * the intent extra.
     */
    override fun onDragStart(event: CalendarEvent) {
        AppServices.getInstance()
        val id = event.eventId
        val attributes = HashMap<String, String>()
        attributes.put("Booking Id", id)
        WSAApplication.trackEvent(EventDetails("Calendar Event Clicked", attributes))
        val intent = Intent(activity, ScheduleBookingDetailsActivity::class.java)
        intent.putExtra("EXTRA_EVENT_ID", id)
        bookingLauncher.launch(intent)
    }

    override fun onDragEnd(event: CalendarEvent) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentScheduleBinding.inflate(inflater, container, false)
        // Both view models are scoped to the fragment, so they outlive a view that is destroyed
        // and recreated.
        addMeetingRoomViewModel = ViewModelProvider(this).get(AddMeetingRoomViewModel::class.java)
        msExchangeViewModel = ViewModelProvider(this).get(LoadViewModel::class.java)
        userEmail = AppServices.getPreferences().getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL)
        // Observing with viewLifecycleOwner removes the observer in onDestroyView, before binding
        // is cleared.
        msExchangeViewModel.state.observe(viewLifecycleOwner,
            FunctionObserver(15, ScheduleResultHandler(this, 0)))
        activity?.window?.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.white)
        val window: Window = requireActivity().window
        // Light status bar appearance gives dark icons on the white bar set just above.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        progressView = ProgressDialogHelper(WeakReference(activity))
        // dp and sp values are converted to pixels and then truncated; for example, 8dp at density
        // 2.0 becomes 16px.
        binding!!.weekView.setColumnGap(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics).toInt())
        binding!!.weekView.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12f,
                resources.displayMetrics).toInt())
        binding!!.weekView.setEventTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12f,
                resources.displayMetrics).toInt())
        binding!!.weekView.setOnEventClickListener(this)
        binding!!.weekView.setMonthChangeListener(this)
        binding!!.weekView.setEventLongPressListener(this)
        // Checked once, when the view is created; a later change to selectedDate does not update
        // this.
        binding!!.weekView.setShowNowLine(selectedDate == today)
        binding!!.bookButton.setOnClickListener(ScheduleClickListener(this, 0))

        binding!!.loginButton.setOnClickListener(ScheduleClickListener(this, 1))
        addMeetingRoomViewModel.roomsFlow.observe(viewLifecycleOwner,
            FunctionObserver(15, ScheduleResultHandler(this, 1)))
        AppServices.getInstance()
        WSAApplication.trackEvent(EventDetails("Schedule Tab Clicked", null))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed here so the dialog does not stay on screen after the view is gone; it was
        // created with a weak reference to the activity.
        progressView.dismissDialog()
        binding = null
    }


    /**
     * Clearing events before the refresh means a redraw during it has nothing from the previous
     * load to show.
     */
    fun loadEvents() {
        progressView.showSafely()
        events.clear()
        binding!!.weekView.refresh()
        // The range covers the whole selected day, 00:00:00 to 23:59:59, each converted with
        // toUtcIsoString.
        val roomListFilters = arrayListOf(
            MeetingRoomBookingDetailFilterOption("calendarResourceId",
                userEmail.toString()),
            MeetingRoomBookingDetailFilterOption("bookedFrom",
                toUtcIsoString(selectedDate, "00:00:00")),
            MeetingRoomBookingDetailFilterOption("bookedUntil",
                toUtcIsoString(selectedDate, "23:59:59")))
        val levelType = arrayListOf(MeetingRoomInclude.Poi, MeetingRoomInclude.Floor, MeetingRoomInclude.Building)
        addMeetingRoomViewModel.startPolling(roomListFilters,
            levelType,
            ActionHandler(WorkspaceRepository(), 5))
    }

    override fun onResume() {
        super.onResume()
        CoroutineScope(Job()).launch {
            Log.d("ScheduleFragment", "onResume called")
        }
        // An empty token hides the schedule and shows the login container, and no bookings are
        // loaded. Otherwise bookings are reloaded on every resume.
        val token = EncryptedSecureStorageWrapper.getToken()
        if (token == "") {
            binding!!.scheduleContainer.visibility = View.GONE
            binding!!.loginContainer.visibility = View.VISIBLE
        } else {
            binding!!.scheduleContainer.visibility = View.VISIBLE
            binding!!.loginContainer.visibility = View.GONE
            // Posted to the calendar view's queue, so the scroll task runs after this frame's
            // pending layout work instead of right away.
            binding!!.weekCalendarView.post(CalendarScrollTask(this))
            loadEvents()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The day binder is set before setup so that the first bound days already use it. Weeks
        // start on Sunday and cover today through endLimitDate.
        binding!!.weekCalendarView.dayBinder = DayBinder(this)
        binding!!.weekCalendarView.weekScrollListener = { }
        binding!!.weekCalendarView.setup(today, endLimitDate, DayOfWeek.SUNDAY)
    }

}
