/*
 * Shows one day of a room's bookings in a week view and lets the user pick a free
 * half-hour-aligned start and end time, then returns the choice as a MeetingDetailsUI in the
 * activity result. onCreateView reads the intent extras, builds the half-hour labels, wires the
 * pickers and the action button, observes scheduleViewModel.utilization and starts loadEvents. The
 * observer fills timeRanges with every returned booking and touchEvents with those starting on
 * selectedDate; the week view then reads touchEvents through getEventsForMonth. A tap adds or
 * replaces the "touchEvent" placeholder, and updateTimeRange narrows startTimeLabels and
 * endTimeLabels to the free gap around it. The label lists and the two selected indexes are shared
 * by the pickers, updateTimeRange and updateTouchEvent, so timeSlotLabels must be filled before
 * any of them runs.
 */
package app.booking.click

import app.events.api.EventsApiResponse
import app.events.api.EventData
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView
import com.kizitonwose.calendar.view.WeekCalendarView
import android.widget.TextView
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.rensabex.li.interactworkspace.WSAApplication

import app.binding.WeekViewBinding
import app.parcel.EventUI
import app.parcel.MeetingDetailsUI
import app.calendar2.CalendarEvent
import app.calendar2.DateSelectionListener
import app.calendar2.DragEndListener
import app.calendar2.DragStartListener
import app.calendar2.EventProvider
import app.repository2.WsaRepository
import app.favourites4.UtilizationViewModel
import app.favourites4.UserDataViewModel
import app.progress.ProgressDialogHelper
import app.booking2.PreferenceKey
import app.booking2.toUtcIsoString
import app.schedule.ScheduleCallback
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import app.projectselection2.ProjectSelectionState
import app.meetingroom3.AddMeetingRoomViewModel

import java.lang.ref.WeakReference
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

class WeekScheduleFragment : Fragment(), DragStartListener,
    EventProvider, DragEndListener, DateSelectionListener {

    /**
     * Built only when the action button is pressed, and sent back to the calling activity under
     * "EXTRA_MEETING_DETAILS_UI".
     */
    internal var eventStore: MeetingDetailsUI? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    var _binding: WeekViewBinding? = null
    val binding get() = _binding!!
    lateinit var progressView: ProgressDialogHelper
    /**
     * Index into startTimeLabels, not into timeSlotLabels; updateTimeRange resets it each time it
     * narrows that list.
     */
    var selectedSlotIndex = 0
    /**
     * Index into endTimeLabels; updateTimeRange sets it back to 0, so the end defaults to the half
     * hour right after the start.
     */
    var selectedEndIndex = 0
    lateinit var scheduleViewModel: UtilizationViewModel
    lateinit var userViewModel: UserDataViewModel
    /**
     * True when the PATCH_REQUIRED extra is true, meaning an existing event is edited: its name is
     * kept, the date comes from its start time, and its own entry is removed from touchEvents once
     * a slot is tapped.
     */
    var patchRequired = false

    /**
     * Captured once when the fragment is constructed and used as the lower bound for taps, the now
     * line and the week calendar.
     */
    val today = LocalDate.now()
    /**
     * Holds the construction time; onDateSelected uses it to ignore taps on today that fall before
     * it.
     */
    val calendar: Calendar = Calendar.getInstance()
    val dayFormatter = DateTimeFormatter.ofPattern("dd")
    var selectedDate = LocalDate.now()
    /**
     * Last date of the week calendar strip, 30 days after today.
     */
    val endLimitDate = today.plusDays(30)
    /**
     * Filled in onCreateView with 49 labels from "00:00" to "24:00" in half-hour steps, so label i
     * stands for i × 30 minutes.
     */
    val timeSlotLabels = mutableListOf<String>()
    /**
     * Both label lists are subList views into timeSlotLabels and are replaced, not edited,
     * whenever the free range changes.
     */
    var startTimeLabels = mutableListOf<String>()
    var endTimeLabels = mutableListOf<String>()
    /**
     * Local start and end of every deduplicated booking in the latest response, whatever its date;
     * updateTimeRange uses them to find the free gap.
     */
    val timeRanges = mutableListOf<Pair<LocalDateTime, LocalDateTime>>()
    var poiId: String = ""
    var poiEmail: String = ""
    var poiName: String = ""
    var floorUuid: String = ""
    var eventId: String = ""
    var eventName: String = ""
    var selectedStartTime: String = ""
    var selectedEndTime: String = ""
    /**
     * Read from preferences and used for the query only when no SELECTED_POI_EMAIL extra is given.
     */
    var userEmail: String? = ""
    /**
     * Everything the week view draws: bookings that start on selectedDate, plus the tapped slot
     * stored under the id "touchEvent".
     */
    internal val touchEvents = mutableListOf<EventUI>()

    /**
     * Each launcher is registered in a property initializer, so registration happens before the
     * fragment is created, as the Activity Result API requires.
     */
    val eventLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    val emailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    val floorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    override fun onDragStart(event: CalendarEvent) {

    }

    override fun onDragEnd(event: CalendarEvent) {

    }

    /**
     * Taps are dropped when the viewed day is before today, or when it is today and the tapped
     * time is earlier than the fragment's creation time.
     */
    override fun onDateSelected(selected: Calendar) {
        if (selectedDate < today || (selectedDate == today && selected < calendar)) {
            return
        }
        binding.apply {
            bodyLayout.visibility = View.VISIBLE
            actionButton.visibility = View.VISIBLE
            titleView.visibility = View.GONE
            // The placeholder is looked up by its fixed id, so one tap moves the existing slot
            // instead of stacking a second one.
            val touchEvent = touchEvents.find { it.eventId == "touchEvent" }
            val hour = selected.get(Calendar.HOUR_OF_DAY)
            val min = selected.get(Calendar.MINUTE)
            // Snaps the tap to the half hour that holds it: 14:47 gives 14:30–15:00 and 14:10
            // gives 14:00–14:30. A tap at 23:40 ends at hour 24, shown as "24:00".
            val startMin = if (min < 30) 0 else 30
            val endHour = if (startMin == 30) hour + 1 else hour
            val endMin = if (startMin == 30) 0 else 30
            // When editing, eventName keeps the existing event's name rather than the time text.
            if (!patchRequired)
                eventName =
                    "${twoDigits(hour)}:${twoDigits(startMin)} - ${twoDigits(endHour)}:${
                        twoDigits(
                            endMin
                        )
                    }"
            // The replacement keeps the placeholder at the same list position; both branches build
            // the same EventUI with the same fixed colour value for fill and stroke.
            if (touchEvent != null) {
                touchEvents[touchEvents.indexOf(touchEvent)] =
                    EventUI(
                        "touchEvent",
                        eventName, "",
                        selected.get(Calendar.DAY_OF_MONTH),
                        selected.get(Calendar.DAY_OF_MONTH),
                        hour, endHour, startMin, endMin,
                        selected.get(Calendar.MONTH) + 1, selected.get(Calendar.MONTH) + 1,
                        selected.get(Calendar.YEAR), selected.get(Calendar.YEAR), 2131099713,
                        2131099713
                    )
            } else {
                touchEvents.add(
                    EventUI(
                        "touchEvent", eventName, "",
                        selected.get(Calendar.DAY_OF_MONTH),
                        selected.get(Calendar.DAY_OF_MONTH),
                        hour, endHour, startMin, endMin,
                        selected.get(Calendar.MONTH) + 1, selected.get(Calendar.MONTH) + 1,
                        selected.get(Calendar.YEAR), selected.get(Calendar.YEAR), 2131099713,
                        2131099713
                    )
                )
            }
            // When editing, the original booking is dropped from the drawn list so that only the
            // new placement is shown.
            if (patchRequired) {
                val tempEvent = touchEvents.find { it.eventId == eventId }
                if (tempEvent != null) {
                    touchEvents.remove(tempEvent)
                }
            }
            (weekView as WeekView).notifyDatasetChanged()
            // This must run before the analytics block, because updateTimeRange writes the mapView
            // and subtitleView texts that the block reads.
            updateTimeRange("${twoDigits(hour)}:${twoDigits(startMin)}")
            WSAApplication.analytics.apply {
                val eventData = HashMap<String, String>()
                eventData["Start Time"] = (binding.mapView as TextView).text.toString()
                eventData["End Time"] = (binding.subtitleView as TextView).text.toString()
                WSAApplication.trackEvent("Clicked On Empty Slot In Calendar", eventData)
            }
        }
    }

    companion object {
        /**
         * Always moves forward to the next half-hour mark, even when the time is already on one:
         * 14:10 and 14:00 both give 14:30, and 14:45 gives 15:00. Seconds are kept. Callers that
         * want to leave boundary times alone check minute.mod(30) first.
         */
        fun roundToHalfHour(time: LocalDateTime): LocalDateTime =
            if (time.minute < 30) {
                time.plusMinutes((30 - time.minute).toLong())
            } else {
                time.plusMinutes((60 - time.minute).toLong())
            }

        /**
         * Zero-pads values 0–9 to two characters, so 9 becomes "09" and 30 stays "30", matching
         * the timeSlotLabels format.
         */
        fun twoDigits(i: Int): String =
            if (i < 10) "0$i" else i.toString()
    }

    /**
     * Ignores which month is requested and turns every entry of touchEvents into a CalendarEvent.
     * The year and month arguments only set those fields on each Calendar.
     */
    override fun getEventsForMonth(
        year: Int,
        month: Int
    ): ArrayList<CalendarEvent> {
        val list = arrayListOf<CalendarEvent>()
        touchEvents.map {
            // Calendar.MONTH is zero-based, hence month - 1: month 3 becomes Calendar value 2.
            // Seconds are not set here, so they keep the value from Calendar.getInstance().
            val startCal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, it.startHour)
                set(Calendar.MINUTE, it.startMin)
                set(Calendar.MILLISECOND, 0)
                set(Calendar.MONTH, month - 1)
                set(Calendar.YEAR, year)
            }
            val endCal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, it.endHour)
                set(Calendar.MINUTE, it.endMin)
                set(Calendar.MILLISECOND, 0)
                set(Calendar.MONTH, month - 1)
                set(Calendar.YEAR, year)
            }
            var startDate = LocalDate.of(it.startYear, it.startMonth, it.startDate)
            var endDate = LocalDate.of(it.endYear, it.endMonth, it.endDate)
            // if multi days
            if (startDate != endDate && startDate < endDate) {
                if (startDate == selectedDate) {
                    endCal.set(Calendar.HOUR_OF_DAY, 24)
                    endCal.set(Calendar.MINUTE, 0)
                } else if (endDate == selectedDate) {
                    startCal.set(Calendar.HOUR_OF_DAY, 0)
                    startCal.set(Calendar.MINUTE, 0)
                    // A booking that ends exactly at midnight would be drawn 00:00–00:00 on its
                    // last day, so its end is moved to 00:01 to keep a non-zero length.
                    if (endCal.get(Calendar.HOUR_OF_DAY) == 0 && endCal.get(Calendar.MINUTE) == 0) {
                        endCal.set(Calendar.MINUTE, 1)
                    }
                } else {
                    startCal.set(Calendar.HOUR_OF_DAY, 0)
                    startCal.set(Calendar.MINUTE, 0)
                    endCal.set(Calendar.HOUR_OF_DAY, 24)
                    endCal.set(Calendar.MINUTE, 0)
                }
            }
            list.add(
                CalendarEvent(
                    it.eventId,
                    it.name,
                    startCal,
                    endCal
                )
            ).let { _ ->
                list[list.size - 1].color = resources.getColor(it.eventColor)
                list[list.size - 1].strokeColor = resources.getColor(it.strokeColor)
                list[list.size - 1].subName = it.subName
            }
        }


        return list
    }

    /**
     * Starts a query for the calendar resource's bookings on selectedDate. The results arrive
     * through the scheduleViewModel.utilization observer, which dismisses the progress dialog.
     */
    fun loadEvents(
        email: String,
    ) {
        progressView.showSafely()
        // The old day's events, the placeholder included, are cleared and the view redrawn before
        // the query, so stale entries never show beside the new ones.
        touchEvents.clear()
        binding.apply {
            (weekView as WeekView).notifyDatasetChanged()
            // The filter asks for resource id equal to email, start at or after selectedDate
            // 00:00:00 and end at or before 23:59:59, with both bounds converted by
            // toUtcIsoString.
            scheduleViewModel.loadUtilization(
                arrayListOf(
                    WsaFilterOption(
                        "calendarResourceId",
                        WsaComparisonOperator.EQ,
                        email
                    ),
                    WsaFilterOption(
                        "start",
                        WsaComparisonOperator.GE,
                        toUtcIsoString(selectedDate, 
                            "00:00:00"
                        )
                    ),
                    WsaFilterOption(
                        "end",
                        WsaComparisonOperator.LE,
                        toUtcIsoString(selectedDate, 
                            "23:59:59"
                        )
                    )
                ),
                ScheduleCallback(WsaRepository())
            )
        }


    }


    /**
     * Places the edited event from the intent's ISO instants, converted to the device zone.
     * Instant.parse throws if either string is empty or malformed, so this needs valid
     * EXTRA_SELECTED_START_TIME and EXTRA_SELECTED_END_TIME values.
     */
    fun refreshTouchEvent() {
        val touchEvent = touchEvents.find { it.eventId == eventId }
        val startDateTime = Instant.parse(selectedStartTime).atZone(ZoneId.systemDefault())
        val endDateTime = Instant.parse(selectedEndTime).atZone(ZoneId.systemDefault())
        val startDate = startDateTime.toLocalDate()
        val endDate = endDateTime.toLocalDate()
        // An entry with the edited event's id is removed, and the timeRanges entry at that same
        // index is dropped with it.
        if (touchEvent != null) {
            val index = touchEvents.indexOf(touchEvent)
            touchEvents.remove(touchEvent)
            timeRanges.removeAt(index)
        }
        // the event may span several days
        if (selectedDate == startDate || selectedDate == endDate) {
            // The event goes in under the placeholder id, so later taps and updateTouchEvent treat
            // it as the slot being chosen.
            touchEvents.add(
                EventUI("touchEvent", eventName, "",
                    startDateTime.dayOfMonth, endDateTime.dayOfMonth,
                    startDateTime.hour, endDateTime.hour, startDateTime.minute, endDateTime.minute,
                    startDateTime.monthValue, endDateTime.monthValue,
                    startDateTime.year, endDateTime.year, 2131099713, 2131099713)
            )
        }
    }


    /**
     * Takes an "HH:mm" time on selectedDate and works out the free gap around it from timeRanges.
     * It then narrows both label lists to that gap and writes the default start and end into the
     * two text views.
     */
    fun updateTimeRange(selectedTime: String) {
        val (selectedHour, selectedMinute) = selectedTime.split(":")
        val selectedDateTime = LocalDateTime.of(
            selectedDate.year,
            selectedDate.month,
            selectedDate.dayOfMonth,
            selectedHour.toInt(),
            selectedMinute.toInt()
        )
        // Initialize start and end with the whole day
        var start = "00:00"
        var end = "24:00"
        val now = LocalDateTime.now()

        // Sorting by start makes lastOrNull pick the latest-starting booking that ends before the
        // tap, and firstOrNull the nearest one that starts after it.
        val sortedRanges = timeRanges.sortedBy { it.first }

        // Find block ending before selected time but still in the future
        val prevBlock = sortedRanges
            .lastOrNull { it.second <= selectedDateTime && it.second > now }
        // Find block just after selected time
        val nextBlock = sortedRanges.firstOrNull { it.first > selectedDateTime }

        // With no earlier booking, the gap starts at 00:00 on other days. On today it starts at
        // the half hour that holds the current time, or the tap if that is earlier: with now at
        // 10:20 and a tap at 14:00, start is 10:00. Bookings that already ended count as no
        // earlier booking.
        if (prevBlock == null) {
            if (selectedDate == today) {
                start = if (selectedDateTime < now) {
                    val rounded =
                        if (selectedDateTime.minute.mod(30) != 0) {
                            selectedDateTime.withMinute(if (selectedDateTime.minute < 30) 0 else 30)
                        } else selectedDateTime
                    rounded.format(DateTimeFormatter.ofPattern("HH:mm"))
                } else {
                    val rounded =
                        if (now.minute.mod(30) != 0) {
                            now.withMinute(if (now.minute < 30) 0 else 30)
                        } else now
                    rounded.format(DateTimeFormatter.ofPattern("HH:mm"))
                }
            }
        } else {
            // The gap starts at the half hour after the previous booking ends: an end at 11:10
            // gives 11:30, and an end at 11:30 stays 11:30.
            val prevEnd = prevBlock.second
            val startDateTime =
                if (prevEnd.minute.mod(30) != 0) roundToHalfHour(prevEnd) else prevEnd
            start = startDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))
        }

        if (nextBlock != null) {
            // The next block's start is rounded down to the half hour, so for a block starting at
            // 14:10 the end label is 14:00.
            val endDateTime = nextBlock.first.let {
                val rounded = if (it.minute.mod(30) != 0) it.withMinute(
                    if (it.minute < 30) 0 else 30
                ) else nextBlock.first
                // A tap in the half hour that holds the block's start keeps the rounded-up end, so
                // the tapped label stays among the start labels.
                if (rounded > selectedDateTime) rounded else roundToHalfHour(nextBlock.first)
            }
            // Without a later booking the end stays "24:00". Formatting with "HH:mm" never
            // produces "24:00", so that label only comes from the default.
            end = endDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))
        }

        // Update from and to
        val list = listOf(
            start,
            end
        )
        // Update lists
        val startIndex = timeSlotLabels.indexOfFirst { it == list[0] }
        val endIndex = timeSlotLabels.indexOfFirst { it == list[1] }
        // The end is exclusive for start choices: start 10:00 and end 14:00 give 10:00 through
        // 13:30, eight labels.
        startTimeLabels = timeSlotLabels.subList(startIndex, endIndex)
        // The tapped time is rebuilt with twoDigits so that it matches the label form in
        // timeSlotLabels.
        val selectedTimeLabel =
            "${twoDigits(selectedHour.toInt())}:${
                twoDigits(
                    selectedMinute.toInt()
                )
            }"
        selectedSlotIndex =
            startTimeLabels.indexOfFirst { it == selectedTimeLabel }

        (binding.mapView as TextView).text = startTimeLabels[selectedSlotIndex]
        val startIndex2 = timeSlotLabels.indexOfFirst { it == selectedTimeLabel }
        // End choices run from the half hour after the selected start up to and including the
        // gap's end: start 12:00 and end 14:00 give 12:30 through 14:00.
        endTimeLabels = timeSlotLabels.subList(startIndex2 + 1, endIndex + 1)
        selectedEndIndex = 0
        (binding.subtitleView as TextView).text = endTimeLabels[selectedEndIndex]
    }


    /**
     * Copies the picked start and end labels into the placeholder's hour and minute fields and
     * redraws. Only the end picker calls it, right after it sets selectedEndIndex. Nothing changes
     * if no placeholder exists.
     */
    fun updateTouchEvent() {
        val touchEvent = touchEvents.find { it.eventId == "touchEvent" }
        if (touchEvent != null) {
            touchEvents[touchEvents.indexOf(touchEvent)].startHour =
                startTimeLabels[selectedSlotIndex].split(":")[0].toInt()
            touchEvents[touchEvents.indexOf(touchEvent)].startMin =
                startTimeLabels[selectedSlotIndex].split(":")[1].toInt()
            touchEvents[touchEvents.indexOf(touchEvent)].endHour =
                endTimeLabels[selectedEndIndex].split(":")[0].toInt()
            touchEvents[touchEvents.indexOf(touchEvent)].endMin =
                endTimeLabels[selectedEndIndex].split(":")[1].toInt()
            // Only a new booking gets a time-range name such as "12:00 - 13:30"; an edited event
            // keeps its own name.
            if (!patchRequired) {
                eventName =
                    "${twoDigits(touchEvents[touchEvents.indexOf(touchEvent)].startHour)}:${
                        twoDigits(
                            touchEvents[touchEvents.indexOf(touchEvent)].startMin
                        )
                    } - ${
                        twoDigits(
                            touchEvents[touchEvents.indexOf(touchEvent)].endHour
                        )
                    }:${
                        twoDigits(
                            touchEvents[touchEvents.indexOf(touchEvent)].endMin
                        )
                    }"
                touchEvents[touchEvents.indexOf(touchEvent)].name = eventName
            }

        }


        (binding.weekView as WeekView).notifyDatasetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All three view models are scoped to this fragment, so they live as long as the fragment,
        // not the activity.
        _binding = WeekViewBinding.inflate(inflater, container, false)
        scheduleViewModel =
            ViewModelProvider(this)
                .get(
                    UtilizationViewModel::class.java
                )
        val roomViewModel = ViewModelProvider(this)
            .get(
                AddMeetingRoomViewModel::class.java
            )
        userViewModel =
            ViewModelProvider(this)
                .get(
                    UserDataViewModel::class.java
                )
        val preferenceDataStore = WSAApplication.preferences
        userEmail = preferenceDataStore.getString(
            PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL
        )
        poiId =
            activity?.intent?.getStringExtra("SELECTED_POI_ID").orEmpty()
        poiEmail =
            activity?.intent?.getStringExtra("SELECTED_POI_EMAIL").orEmpty()
        poiName =
            activity?.intent?.getStringExtra("SELECTED_POI_NAME").orEmpty()
        floorUuid =
            activity?.intent?.getStringExtra("FLOOR_UUID").orEmpty()
        // Editing mode is on only when the extra is present and true.
        patchRequired =
            (activity?.intent?.getBooleanExtra("PATCH_REQUIRED", false) == true)
        eventId =
            activity?.intent?.getStringExtra("EXTRA_EVENT_ID").orEmpty()
        eventName =
            activity?.intent?.getStringExtra("EXTRA_EVENT_NAME").orEmpty()
        selectedStartTime =
            activity?.intent?.getStringExtra("EXTRA_SELECTED_START_TIME").orEmpty()
        selectedEndTime =
            activity?.intent?.getStringExtra("EXTRA_SELECTED_END_TIME").orEmpty()
        // When editing, the view opens on the local date of the event's start, which needs
        // EXTRA_SELECTED_START_TIME to be a parseable ISO instant; otherwise it opens on today.
        selectedDate =
            if (patchRequired)
                Instant.parse(selectedStartTime).atZone(ZoneId.systemDefault())
                    .toLocalDate()
            else LocalDate.now()
        val headerColor = ProjectSelectionState.getHighlightColor()
        binding.actionButton.setBackgroundColor(
            headerColor
        )
        // Generate half-hour time slots from 00:00 to 24:00
        for (hour in 0..24) {
            if (hour < 10) {
                timeSlotLabels.add("0$hour:00")
                timeSlotLabels.add("0$hour:30")
            } else if (hour == 24) {
                timeSlotLabels.add(
                    "$hour:00"
                )
            } else {
                timeSlotLabels.add(
                    "$hour:00"
                )
                timeSlotLabels.add(
                    "$hour:30"
                )
            }
        }

        // Before any tap, every label except "24:00" can be a start (48 labels). With
        // selectedSlotIndex at 0, end choices run from "00:30" to "24:00".
        startTimeLabels =
            timeSlotLabels.subList(
                0,
                timeSlotLabels.size - 1
            )
        endTimeLabels =
            timeSlotLabels.subList(
                selectedSlotIndex + 1,
                timeSlotLabels.size
            )
        // The activity is held through a WeakReference, so the helper does not keep it alive after
        // it is destroyed.
        progressView = ProgressDialogHelper(
            WeakReference(
                activity
            )
        )

        binding.apply {
            // The time pickers and the action button stay hidden until onDateSelected shows them
            // after a tap; the title is shown only for new bookings.
            bodyLayout.visibility = View.GONE
            actionButton.visibility = View.GONE
            // The gap, text and event text sizes below are given in dp and sp and converted to
            // pixels for this display.
            titleView.visibility = if (patchRequired) View.GONE else View.VISIBLE
            (weekView as WeekView).setColumnGap(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    resources.displayMetrics
                ).toInt()
            )
            (weekView as WeekView).setTextSize(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    12f,
                    resources.displayMetrics
                ).toInt()
            )
            (weekView as WeekView).setEventTextSize(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    12f,
                    resources.displayMetrics
                ).toInt()
            )
            (weekView as WeekView).setOnEventClickListener(this@WeekScheduleFragment)
            (weekView as WeekView).setMonthChangeListener(this@WeekScheduleFragment)
            (weekView as WeekView).setEventLongPressListener(this@WeekScheduleFragment)
            (weekView as WeekView).setEmptyViewClickListener(this@WeekScheduleFragment)
            (weekView as WeekView).setShowNowLine(
                (selectedDate) == (today)
            )

            // On today the view scrolls to the current hour and shows the now line; other days
            // open at the view's default position.
            if (today == selectedDate) {
                (weekView as WeekView).goToHour(
                    LocalDateTime.now().hour.toDouble()
                )
            }



            (mapView as TextView).text = startTimeLabels[selectedSlotIndex]
            // Set up the start time click listener
            (itemView as View).setOnClickListener {
                // The picker gets the current narrowed start list. A pick calls updateTimeRange,
                // which recomputes both lists around the new start, resets the end to the next
                // half hour, and replaces the picked index with its own lookup.
                TimeRangeSelectionFragment.startTimeRangeSelectionFragment(
                    requireActivity().supportFragmentManager,
                    startTimeLabels,
                    selectedSlotIndex,
                    onTimeSelected = { selectedHour, selectedMinute, selectedIndex ->
                        (binding.mapView as TextView).text = selectedHour
                        selectedSlotIndex = selectedIndex
                        updateTimeRange(selectedHour)
                    },
                    itemColor = ProjectSelectionState.getHighlightColor(),
                    titleLabel = "Select start time"

                )
            }
            (subtitleView as TextView).text = endTimeLabels[selectedEndIndex]
            headerRow.setOnClickListener {
                // The end picker offers endTimeLabels. A pick stores the index and moves the
                // placeholder with updateTouchEvent, which does not recompute the lists.
                TimeRangeSelectionFragment.startTimeRangeSelectionFragment(
                    requireActivity().supportFragmentManager,
                    endTimeLabels,
                    selectedEndIndex,
                    onTimeSelected = { selectedHour, selectedMinute, selectedIndex ->
                        (binding.subtitleView as TextView).text = selectedHour
                        selectedEndIndex = selectedIndex
                        updateTouchEvent()
                    },
                    itemColor = ProjectSelectionState.getHighlightColor(),
                    titleLabel = "Select end time"
                )
            }

            // Turns the displayed start and end labels, plus ":00" seconds, into UTC strings on
            // selectedDate, then finishes the activity with RESULT_OK.
            actionButton.setOnClickListener {
                WSAApplication.trackEvent(
                    "Add Meeting Rooms Booking Clicked",
                    hashMapOf(
                        "Meeting Rooms Booking Time" to titleView.text.toString(),
                        "Start Time" to (mapView as TextView).text.toString(),
                        "End Time" to (subtitleView as TextView).text.toString()
                    )
                )
                eventStore = MeetingDetailsUI(
                        poiId,
                        poiEmail,
                        poiName,
                        poiName,
                        toUtcIsoString(selectedDate, 
                            "${(mapView as TextView).text}:00"
                        ),
                        toUtcIsoString(selectedDate, 
                            "${(subtitleView as TextView).text}:00"
                        ),
                        null,
                        titleView.text.toString(),
                        eventName,
                        ArrayList(),
                        floorUuid,
                        null
                    )
                val intent = Intent()
                // The chosen room and times go back to the caller (EditRoomResultCallback reads them).
                intent.putExtra("EXTRA_MEETING_DETAILS_UI", eventStore)
                activity?.setResult(
                    Activity.RESULT_OK,
                    intent
                )
                activity?.finish()

            }

        }
        // Observe LiveData for changes

        scheduleViewModel.utilization
            .observe(viewLifecycleOwner) {
                // A null response or null data yields an empty tempData, so the view is redrawn
                // with no bookings.
                val data = (it.data as EventsApiResponse?)?.data
                val tempData = mutableListOf<EventData>().apply {
                    // Entries with the same subject, start and end are grouped, and only the first
                    // of each group is kept, so a booking returned more than once is drawn and
                    // counted once.
                    val groupedData =
                        data?.groupBy { meeting ->
                            // Group by title and time range
                            Triple(
                                meeting.attributes.subject,
                                meeting.attributes.start,
                                meeting.attributes.end
                            )
                        }
                    groupedData
                        ?.forEach { (_, value) ->
                            this.add(value[0])
                        }
                }

                // timeRanges is rebuilt from this response alone. touchEvents is not cleared here,
                // because loadEvents clears it before each query.
                timeRanges.clear()

                binding
                    .apply {
                        tempData
                            .forEach { meeting ->
                                val range = Pair(
                                    Instant.parse(
                                        meeting.attributes.start
                                    )
                                        .atZone(
                                            ZoneId.systemDefault()
                                        )
                                        .toLocalDateTime(),

                                    Instant.parse(
                                        meeting.attributes.end
                                    )
                                        .atZone(
                                            ZoneId.systemDefault()
                                        )
                                        .toLocalDateTime()
                                )
                                timeRanges.add(range)
                                // Every booking blocks time in updateTimeRange, but only those
                                // that start on selectedDate are drawn. One that starts the
                                // previous evening still limits the morning's free gap without
                                // being drawn.
                                if (range.first.toLocalDate() == selectedDate) {
                                    touchEvents.add(
                                        EventUI(
                                            meeting.id,
                                            meeting.attributes.subject,
                                            poiName,
                                            range.first.dayOfMonth,
                                            range.second.dayOfMonth,
                                            range.first.hour,
                                            range.second.hour,
                                            range.first.minute,
                                            range.second.minute,
                                            range.first.monthValue,
                                            range.second.monthValue,
                                            range.first.year,
                                            range.second.year,
                                            2131099713,
                                            2131099713
                                        )
                                    )
                                }
                            }

                        (weekView as WeekView).notifyDatasetChanged()
                        // The progress dialog opened in loadEvents closes only once the response
                        // has been drawn.
                        progressView.dismissDialog()
                    }
                // When editing, the free gap is worked out only after the bookings arrive, around
                // the edited event's local start time.
                if (patchRequired)
                    updateTimeRange(
                        Instant.parse(selectedStartTime).atZone(ZoneId.systemDefault())
                            .format(DateTimeFormatter.ofPattern("HH:mm"))
                    )
            }

        // The room's email is preferred, and the signed-in user's email is the fallback.
        val email = poiEmail.ifEmpty {
            userEmail.orEmpty()
        }
        if (email.isNotEmpty()) {
            loadEvents(
                email
            )
        } else if (patchRequired) {
            refreshTouchEvent()
            (binding.weekView as WeekView).notifyDatasetChanged()
        }

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree once the view is destroyed; the binding
        // getter must not be used after this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets up the date strip from today to endLimitDate with weeks starting on Sunday, and
        // opens on today's week. DayBinderCallback receives the fragment itself.
        binding.apply {
            // Setup the DayBinder for the CalendarView.
            (calendarView as WeekCalendarView).dayBinder = (
                DayBinderCallback(
                    this@WeekScheduleFragment
                )
            )

            (calendarView as WeekCalendarView).weekScrollListener = { }

            (calendarView as WeekCalendarView).setup(
                today,
                endLimitDate,
                firstDayOfWeek = DayOfWeek.SUNDAY
            )
            (calendarView as WeekCalendarView).scrollToWeek(today)

        }

    }


}
