/*
 * A Robolectric test of how ScheduleActivity's ScheduleFragment fills a day. After Rooms.signedIn
 * clears the server, the test books one event for the signed-in user from 22:00 yesterday for four
 * hours. It also books one at noon today by another organizer with no guests. It then opens the
 * activity, waits until the selected day shows events, and checks today's month: the other
 * organizer's booking is absent and the overnight one is cut to today's part.
 */
package rooms;

import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;

import app.calendar2.CalendarEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Rules of the schedule's day view: which bookings a day takes, and how one that runs over midnight is cut. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {
    /**
     * Gives each test an empty booking list on the shared server and a loaded project.
     */
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    @Test
    public void bookingFromYesterdayIsCutAtMidnightAndOthersCalendarsLeftOut() throws Exception {
        ZonedDateTime lateYesterday = LocalDate.now().minusDays(1).atTime(22, 0).atZone(ZoneId.systemDefault());
        // 22:00 plus 4 hours ends at 02:00 today, so today's piece should run from 00:00 to 02:00.
        Rooms.book("Night shift handover", lateYesterday.toInstant(), lateYesterday.plusHours(4).toInstant());
        ZonedDateTime noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault());
        // Someone else's booking without the user as a guest is not in the user's calendar.
        Rooms.book("Not mine", noon.toInstant(), noon.plusHours(1).toInstant(), Rooms.GUEST, null);

        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ScheduleFragment schedule = ScheduleTest.schedule(activity);
        // ScheduleTest.shown reads the month of the fragment's selected date, which starts as
        // today here.
        Rooms.waitFor(() -> !ScheduleTest.shown(schedule).isEmpty());

        LocalDate today = LocalDate.now();
        CalendarEvent night = null;
        for (CalendarEvent event : schedule.getEventsForMonth(today.getYear(), today.getMonthValue())) {
            assertNotEquals("Not mine", event.getName());
            if ("Night shift handover".equals(event.getName())) night = event;
        }
        // The start is clipped to midnight, while the end keeps the booking's own 02:00.
        assertEquals(0, night.getStartTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(0, night.getStartTime().get(Calendar.MINUTE));
        assertEquals(2, night.getEndTime().get(Calendar.HOUR_OF_DAY));
    }
}
