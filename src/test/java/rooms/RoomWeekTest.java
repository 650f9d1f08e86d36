/*
 * Robolectric tests of MeetingRoomScheduleActivity, the room's own schedule. Each test books the
 * room on the local WorkspaceServer through Rooms.book, with Rooms.GUEST as organizer and nobody
 * invited, so the booking is not the signed-in user's. It then opens the activity with the room's
 * extras, takes its WeekScheduleFragment and polls until the fragment has loaded. The first test
 * checks that today's booking is among the loaded events. The second taps tomorrow in the week
 * strip, picks half-hour slots around a 14:10 booking and reads the end-time dialog and the
 * subtitle.
 */
package rooms;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.kizitonwose.calendar.view.WeekCalendarView;

import com.rensabex.li.interactworkspace.schedule.ui.activity.MeetingRoomScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.booking.click.WeekScheduleFragment;
import app.calendar2.CalendarEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A room's schedule (opened from the room's details with its email): the day's bookings of that room. */
@RunWith(RobolectricTestRunner.class)
public class RoomWeekTest {
    /**
     * Runs before each test. Rooms.signedIn deletes every booking on the shared server and reloads
     * the chosen project, so each test sees only the bookings it makes itself.
     */
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    /** Room Lighthouse's schedule, as the room's details open it. */
    static MeetingRoomScheduleActivity openSchedule() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached when openSchedule returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingRoomScheduleActivity.class);
        intent.putExtra("SELECTED_POI_ID", Rooms.ROOM);
        intent.putExtra("SELECTED_POI_EMAIL", Rooms.ROOM_EMAIL);
        intent.putExtra("SELECTED_POI_NAME", "Room Lighthouse");
        intent.putExtra("FLOOR_UUID", Rooms.GROUND);
        return Robolectric.buildActivity(MeetingRoomScheduleActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRoomsBookingsOfTheDay() throws Exception {
        // This is 21:00–22:00 today in the system zone, so it falls in the month that
        // getEventsForMonth is asked for below.
        ZonedDateTime nine = LocalDate.now().atTime(21, 0).atZone(ZoneId.systemDefault());
        Rooms.book("Board meeting", nine.toInstant(), nine.plusHours(1).toInstant(), Rooms.GUEST, null);

        MeetingRoomScheduleActivity activity = openSchedule();
        WeekScheduleFragment week = JourneyTest.fragment(activity, WeekScheduleFragment.class);
        LocalDate today = LocalDate.now();
        // The events list stays empty until the load finishes. Rooms.waitFor idles the main looper
        // every 20 ms and fails with "timed out" after 60 s.
        Rooms.waitFor(() -> !week.getEventsForMonth(today.getYear(), today.getMonthValue()).isEmpty());

        List<String> names = new ArrayList<>();
        for (CalendarEvent event : week.getEventsForMonth(today.getYear(), today.getMonthValue())) names.add(event.getName());
        // The collected names are the failure message, so a miss shows what was loaded instead.
        assertTrue(names.toString(), names.contains("Board meeting"));
    }

    @Test
    public void onADayWithABookingAtTenPastTheEndPickerStopsAtTheHourBeforeIt() throws Exception {
        // Tomorrow can fall in the next month, which is why the later wait asks for tomorrow's
        // year and month rather than today's.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The booking runs 14:10–15:00. It is not on a half-hour boundary, so the picker has to
        // cut the free time short of it.
        ZonedDateTime tenPast = tomorrow.atTime(14, 10).atZone(ZoneId.systemDefault());
        Rooms.book("Board meeting", tenPast.toInstant(), tenPast.plusMinutes(50).toInstant(), Rooms.GUEST, null);
        MeetingRoomScheduleActivity activity = openSchedule();
        WeekScheduleFragment week = JourneyTest.fragment(activity, WeekScheduleFragment.class);
        // A non-null utilization value is taken as the sign that the view model has finished its
        // first load.
        Rooms.waitFor(() -> week.getScheduleViewModel().getUtilization().getValue() != null);

        // Tomorrow's cell in the week strip, then a tap on the free half hour 13:30 (the week view's listener).
        WeekCalendarView days = (WeekCalendarView) week.getBinding().calendarView;
        days.scrollToWeek(tomorrow);
        // The week view is measured and laid out at a fixed 1000×300 size so it binds its day
        // cells and their labels exist to be searched.
        days.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1000, 300);
        // Day labels are matched as two digits, e.g. the 5th as "05".
        View day = Rooms.labelled(days, String.format("%02d", tomorrow.getDayOfMonth()));
        while (!day.hasOnClickListeners()) day = (View) day.getParent();
        // The matched text view may have no listener of its own. The loop above climbs to the
        // nearest ancestor with one, and that view takes the click.
        day.performClick();
        Rooms.waitFor(() -> !week.getEventsForMonth(tomorrow.getYear(), tomorrow.getMonthValue()).isEmpty());
        // Only the hour and minute are set. The other fields keep Calendar.getInstance()'s current
        // values, seconds included.
        Calendar slot = Calendar.getInstance();
        slot.set(Calendar.HOUR_OF_DAY, 13);
        slot.set(Calendar.MINUTE, 30);
        week.onDateSelected(slot);

        // The end picker offers no end past the booking's start.
        week.getBinding().headerRow.performClick();
        // The dialog fragment is added asynchronously, so the test waits for its tag before
        // reading it.
        Rooms.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TimeRangeSelectionFragment") != null);
        ListView ends = ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TimeRangeSelectionFragment")).getDialog()).getListView();
        List<String> offered = new ArrayList<>();
        // Each adapter item's toString() is the label the user sees.
        for (int i = 0; i < ends.getAdapter().getCount(); i++) offered.add(ends.getAdapter().getItem(i).toString());
        // From a 13:30 start the next step, 14:30, would pass the 14:10 booking, so 14:00 is the
        // only end offered.
        assertEquals("[14:00]", offered.toString());

        // The half hour holding the booking's start still opens, ending at 14:30.
        slot.set(Calendar.HOUR_OF_DAY, 14);
        slot.set(Calendar.MINUTE, 0);
        // 14:00–14:30 overlaps the booking's start, yet the slot still opens, and its end of 14:30
        // shows in the subtitle.
        week.onDateSelected(slot);
        assertEquals("14:30", ((TextView) week.getBinding().subtitleView).getText().toString());
    }
}
