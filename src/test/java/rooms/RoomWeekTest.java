package rooms;

import android.content.Intent;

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
import java.util.List;

import app.booking.click.WeekScheduleFragment;
import app.calendar2.CalendarEvent;

import static org.junit.Assert.assertTrue;

/** A room's schedule (opened from the room's details with its email): the day's bookings of that room. */
@RunWith(RobolectricTestRunner.class)
public class RoomWeekTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    @Test
    public void showsTheRoomsBookingsOfTheDay() throws Exception {
        // 21:00 local time today, so the booking falls within the current month's events queried
        // below.
        ZonedDateTime nine = LocalDate.now().atTime(21, 0).atZone(ZoneId.systemDefault());
        // Organized by the guest, not the signed-in user. The room's schedule must still list it.
        Rooms.book("Board meeting", nine.toInstant(), nine.plusHours(1).toInstant(), Rooms.GUEST, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingRoomScheduleActivity.class);
        intent.putExtra("SELECTED_POI_ID", Rooms.ROOM);
        intent.putExtra("SELECTED_POI_EMAIL", Rooms.ROOM_EMAIL);
        intent.putExtra("SELECTED_POI_NAME", "Room Lighthouse");
        intent.putExtra("FLOOR_UUID", Rooms.GROUND);
        MeetingRoomScheduleActivity activity = Robolectric.buildActivity(MeetingRoomScheduleActivity.class, intent).setup().get();
        WeekScheduleFragment week = JourneyTest.fragment(activity, WeekScheduleFragment.class);
        LocalDate today = LocalDate.now();
        // Events load off the main thread. This waits for any event, then the lines below look for
        // this one by name.
        Rooms.waitFor(() -> !week.getEventsForMonth(today.getYear(), today.getMonthValue()).isEmpty());

        List<String> names = new ArrayList<>();
        for (CalendarEvent event : week.getEventsForMonth(today.getYear(), today.getMonthValue())) names.add(event.getName());
        // On failure the message lists the names that were shown.
        assertTrue(names.toString(), names.contains("Board meeting"));
    }
}
