/*
 * Runs the whole booking flow through the app's own screens. The add-room form is submitted with
 * its default filters, and the first room in the list of free rooms is tapped. On the screen that
 * follows, a guest found by the name "Sam" is added through a screen started for a result, and the
 * meeting is saved. The test then polls the server until the booking has attendees, and checks
 * that the schedule's events for this month include the booking's id. Each next screen is built by
 * hand from the intent the previous one started.
 */
package rooms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AvailableMeetingRoomsActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.ScheduledMeetingRoomActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingAddGuestsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import app.calendar2.CalendarEvent;

import app.booking.click.AddGuestsFragment;
import app.meetingroom2.MeetingRoomDetailsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room booked through the app gets a guest on the screen that follows the booking, then shows
 * in the schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    /**
     * isInstance accepts subclasses of the requested type, and a failure names the missing
     * fragment type.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on screen");
    }

    /**
     * Clicks the first shown view with a click listener in the first row; on an empty list the row
     * is null and the test fails.
     */
    static void tapFirst(RecyclerView list) {
        View row = list.getChildAt(0);
        BookRoomTest.find(row, v -> v.hasOnClickListeners() && v.isShown()).performClick();
    }

    @Test
    public void bookedRoomGetsAGuestAndShowsInTheSchedule() throws Exception {
        Activity form = Robolectric.buildActivity(AddMeetingRoomActivity.class).setup().get();
        // The form is submitted with its default filters.
        form.findViewById(R.id.submit_layout).performClick();
        // The room list is built from the intent the form started, so it sees the form's choices.
        AvailableMeetingRoomsActivity rooms = Robolectric.buildActivity(AvailableMeetingRoomsActivity.class, Rooms.started()).setup().get();
        // Of the views in the window, the first RecyclerView that is shown is taken to be the room
        // list.
        tapFirst((RecyclerView) BookRoomTest.find(rooms.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown()));

        // The booked meeting's screen: add a guest found by name, then done.
        Intent booked = Rooms.started();
        assertEquals(ScheduledMeetingRoomActivity.class.getName(), booked.getComponent().getClassName());
        ScheduledMeetingRoomActivity meeting = Robolectric.buildActivity(ScheduledMeetingRoomActivity.class, booked).setup().get();
        MeetingRoomDetailsFragment details = fragment(meeting, MeetingRoomDetailsFragment.class);
        details.getBinding().guestsButton.performClick();
        // The guest screen is started for a result, so its intent is read from the for-result
        // queue.
        Intent addGuests = shadowOf(meeting).getNextStartedActivityForResult().intent;
        assertEquals(ScheduleBookingAddGuestsActivity.class.getName(), addGuests.getComponent().getClassName());
        // The guest screen is built from that intent, so it receives the same request.
        ScheduleBookingAddGuestsActivity guests = Robolectric.buildActivity(ScheduleBookingAddGuestsActivity.class, addGuests).setup().get();
        AddGuestsFragment search = fragment(guests, AddGuestsFragment.class);
        search.getBinding().mapView.actionView.setText("Sam");
        // The search for "Sam" answers asynchronously, so the test waits until rows appear.
        Rooms.waitFor(() -> search.getBinding().contentView.getChildCount() > 0);
        tapFirst(search.getBinding().contentView);
        // Save sets the result intent. Passing it to the meeting screen together with the original
        // request intent matches the request, just as returning from the screen would.
        shadowOf(guests).clickMenuItem(R.id.action_save);
        shadowOf(meeting).receiveResult(addGuests, Activity.RESULT_OK, shadowOf(guests).getResultIntent());
        // Only this action sends the added guest to the server; until it runs, the stored booking
        // has no attendees.
        details.getBinding().actionButton.performClick();

        // The booking id comes from the intent that opened the meeting screen, and it is the id
        // the server stores.
        String id = booked.getStringExtra("EXTRA_EVENT_ID");
        // BooleanSupplier cannot throw checked exceptions, so an IOException from the server is
        // rethrown as AssertionError.
        Rooms.waitFor(() -> {
            try {
                JsonObject stored = Rooms.stored(id);
                return stored.getAsJsonObject("relationships").has("attendees");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // The guest's id only has to appear somewhere in the relationships' JSON text.
        assertTrue(Rooms.stored(id).getAsJsonObject("relationships").toString().contains(Rooms.GUEST));

        // The schedule of the day lists it.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ScheduleFragment day = ScheduleTest.schedule(schedule);
        // The schedule loads its events asynchronously, so the test waits for the first shown
        // entry before reading the month.
        Rooms.waitFor(() -> !ScheduleTest.shown(day).isEmpty());
        LocalDate today = LocalDate.now();
        boolean listed = false;
        // The flag is combined with |=, so it ends true if any event of this month carries the id.
        for (CalendarEvent event : day.getEventsForMonth(today.getYear(), today.getMonthValue())) listed |= event.getEventId().equals(id);
        assertTrue(listed);
    }
}
