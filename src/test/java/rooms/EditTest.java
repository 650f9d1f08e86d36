/*
 * Robolectric tests of changing an existing room booking. Each test books one on the server
 * through Rooms, opens a screen on it, and polls the stored booking until the change lands. Moves
 * go either through the request form started with PATCH_REQUIRED, where new times are picked and
 * the room is booked again from the free list, or through the room's week schedule opened from the
 * edit screen. Renaming adds a guest through the guest picker, whose result is handed back by
 * hand, and deleting confirms a message dialog. pick, editScreen and named are steps shared by
 * these tests.
 */
package rooms;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AvailableMeetingRoomsActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.MeetingRoomScheduleActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingAddGuestsActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import app.booking.click.AddGuestsFragment;
import app.booking.click.EditMeetingRoomFragment;
import app.booking.click.MeetingDetailsFragment;
import app.booking.click.WeekScheduleFragment;
import app.meetingroom2.BookMeetingRoomFragment;
import ui.dialog2.MessageDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a booking from its details: on the edit screen (menu "edit": a new name and a guest, saved with PATCH), and a new
 * time with the room booked again through the room list (PATCH).
 */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    /** Picks time in the list of times that field opens. */
    static void pick(AddMeetingRoomActivity form, android.view.View field, String time) throws InterruptedException {
        // Opens the picker and clicks every entry whose label equals time, then waits for the
        // picker to go away, which the click's dismiss causes. A time missing from the list leaves
        // the picker showing, so the last wait is never met.
        field.performClick();
        Rooms.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("TimeRangeSelectionFragment") != null);
        ListView times = ((AlertDialog) ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("TimeRangeSelectionFragment")).getDialog()).getListView();
        for (int i = 0; i < times.getAdapter().getCount(); i++) {
            // performItemClick runs the dialog's listener with that index, which hands the label
            // to the form and dismisses the dialog.
            if (time.equals(times.getAdapter().getItem(i).toString())) times.performItemClick(null, i, i);
        }
        Rooms.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("TimeRangeSelectionFragment") == null);
    }

    @Test
    public void movesABookingToALaterTime() throws Exception {
        // Tomorrow from 10:00 to 11:00 in the local zone, passed to the server as instants.
        ZonedDateTime ten = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault());
        String booking = Rooms.book("Design review", ten.toInstant(), ten.plusHours(1).toInstant());
        ScheduleBookingDetailsActivity activity = DetailsTest.open(booking);
        MeetingDetailsFragment details = DetailsTest.details(activity);
        // The details load asynchronously, so the name is polled until it shows.
        Rooms.waitFor(() -> "Design review".equals(((TextView) details.getBinding().detailsView).getText().toString()));

        // This link starts the request form with PATCH_REQUIRED set and the start prefilled from
        // the booking.
        Rooms.labelled(details.getBinding().getRoot(), "Change time or room").performClick();
        Intent edit = Rooms.started();
        assertEquals(AddMeetingRoomActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("PATCH_REQUIRED", false));
        AddMeetingRoomActivity form = Robolectric.buildActivity(AddMeetingRoomActivity.class, edit).setup().get();
        BookMeetingRoomFragment fields = JourneyTest.fragment(form, BookMeetingRoomFragment.class);
        assertEquals("10:00", fields.getBinding().startTime.getText().toString());
        // Its room is taken until 11:00 (by the booking itself), free from then on.
        pick(form, fields.getBinding().startTimeLayout, "11:00");
        // An 11:30 end makes the new slot 11:00 to 11:30, right after the old one.
        pick(form, fields.getBinding().endTimeLayout, "11:30");
        assertEquals("11:30", fields.getBinding().endTime.getText().toString());
        form.findViewById(R.id.submit_layout).performClick();

        // The first free card is tapped on the list that submit started. The checks below read the
        // same booking id, so the existing booking is changed rather than a new one kept.
        AvailableMeetingRoomsActivity rooms = Robolectric.buildActivity(AvailableMeetingRoomsActivity.class, Rooms.started()).setup().get();
        JourneyTest.tapFirst((RecyclerView) BookRoomTest.find(rooms.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown()));

        // The expected end is 11:30 on the booking's day, polled until stored. The start must then
        // read 11:00 and the name stay the same.
        Instant end = ten.withHour(11).withMinute(30).toInstant();
        Rooms.waitFor(() -> {
            try {
                return Instant.parse(Rooms.stored(booking).getAsJsonObject("attributes").get("bookedUntil").getAsString()).equals(end);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(ten.withHour(11).toInstant(), Instant.parse(Rooms.stored(booking).getAsJsonObject("attributes").get("bookedFrom").getAsString()));
        assertEquals("Design review", Rooms.stored(booking).getAsJsonObject("attributes").get("calendarEventName").getAsString());
    }

    @Test
    public void renamesABookingOnTheEditScreen() throws Exception {
        // Three days ahead, 9:00 to 10:00.
        ZonedDateTime nine = LocalDate.now().plusDays(3).atTime(9, 0).atZone(ZoneId.systemDefault());
        String booking = Rooms.book("Design review", nine.toInstant(), nine.plusHours(1).toInstant());
        ScheduleBookingDetailsActivity activity = DetailsTest.open(booking);
        MeetingDetailsFragment details = DetailsTest.details(activity);
        Rooms.waitFor(() -> "Design review".equals(((TextView) details.getBinding().detailsView).getText().toString()));

        // The edit menu item starts the edit screen, whose toggleRow shows the booking's room.
        shadowOf(activity).clickMenuItem(R.id.action_edit_meeting);
        Intent edit = Rooms.started();
        assertEquals(ScheduleBookingDetailsEditActivity.class.getName(), edit.getComponent().getClassName());
        ScheduleBookingDetailsEditActivity screen = Robolectric.buildActivity(ScheduleBookingDetailsEditActivity.class, edit).setup().get();
        EditMeetingRoomFragment form = JourneyTest.fragment(screen, EditMeetingRoomFragment.class);
        assertEquals("Room Lighthouse", form.getBinding().toggleRow.getText().toString());
        form.getBinding().detailsView.setText("Budget review");
        // A guest found by name in the guest picker.
        form.getBinding().guestsButton.performClick();
        // The guest picker is started for a result and built from that intent. Sam is typed into
        // its search, and the first row is tapped once the list has any.
        Intent addGuests = shadowOf(screen).getNextStartedActivityForResult().intent;
        ScheduleBookingAddGuestsActivity guests = Robolectric.buildActivity(ScheduleBookingAddGuestsActivity.class, addGuests).setup().get();
        AddGuestsFragment search = JourneyTest.fragment(guests, AddGuestsFragment.class);
        search.getBinding().mapView.actionView.setText("Sam");
        Rooms.waitFor(() -> search.getBinding().contentView.getChildCount() > 0);
        JourneyTest.tapFirst(search.getBinding().contentView);
        // Saving in the picker sets its result intent, which receiveResult passes back to the edit
        // screen as the framework would.
        shadowOf(guests).clickMenuItem(R.id.action_save);
        shadowOf(screen).receiveResult(addGuests, Activity.RESULT_OK, shadowOf(guests).getResultIntent());
        // The primary button saves; the new name is polled on the server, then the screen must
        // finish.
        form.getBinding().primaryButton.performClick();

        Rooms.waitFor(() -> {
            try {
                return "Budget review".equals(Rooms.stored(booking).getAsJsonObject("attributes").get("calendarEventName").getAsString());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        Rooms.waitFor(screen::isFinishing);
        com.google.gson.JsonObject stored = Rooms.stored(booking);
        // The start must stay at 9:00, and the attendees relationship must mention the guest.
        assertEquals(nine.toInstant(), Instant.parse(stored.getAsJsonObject("attributes").get("bookedFrom").getAsString()));
        assertTrue(stored.getAsJsonObject("relationships").getAsJsonObject("attendees").toString().contains(Rooms.GUEST));
    }

    @Test
    public void deletesABookingFromTheEditScreen() throws Exception {
        ZonedDateTime nine = LocalDate.now().plusDays(3).atTime(9, 0).atZone(ZoneId.systemDefault());
        String booking = Rooms.book("Design review", nine.toInstant(), nine.plusHours(1).toInstant());
        // Opened straight from an intent carrying PATCH_REQUIRED and the booking's id, without
        // going through the details screen.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ScheduleBookingDetailsEditActivity.class)
                .putExtra("PATCH_REQUIRED", true).putExtra("EXTRA_EVENT_ID", booking);
        ScheduleBookingDetailsEditActivity screen = Robolectric.buildActivity(ScheduleBookingDetailsEditActivity.class, edit).setup().get();
        EditMeetingRoomFragment form = JourneyTest.fragment(screen, EditMeetingRoomFragment.class);

        // The secondary button shows a confirmation dialog found by its tag; pressing its positive
        // button deletes the booking.
        form.getBinding().secondaryButton.performClick();
        Rooms.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("b") != null);
        ((MessageDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("b")).getPositiveButton().performClick();

        // Once the screen finishes, the server no longer has the booking.
        Rooms.waitFor(screen::isFinishing);
        assertNull(Rooms.stored(booking));
    }

    @Test
    public void aSlotTappedOnTheRoomScheduleOfAnEditReplacesTheBookingThere() throws Exception {
        ZonedDateTime nine = LocalDate.now().plusDays(3).atTime(9, 0).atZone(ZoneId.systemDefault());
        String booking = Rooms.book("Design review", nine.toInstant(), nine.plusHours(1).toInstant());
        ScheduleBookingDetailsEditActivity screen = editScreen(booking, "Design review");
        // bottomRow starts the room's schedule for a result, built from that intent.
        JourneyTest.fragment(screen, EditMeetingRoomFragment.class).getBinding().bottomRow.performClick();
        MeetingRoomScheduleActivity room = Robolectric.buildActivity(MeetingRoomScheduleActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        WeekScheduleFragment week = JourneyTest.fragment(room, WeekScheduleFragment.class);
        // Waits until the booking's month holds exactly one event with its name, the booking
        // itself.
        Rooms.waitFor(() -> named(week, nine, "Design review") == 1);

        // Selecting 11:00 on the same day must leave the count at 1, so the booking moves there
        // rather than being added twice.
        week.onDateSelected(java.util.GregorianCalendar.from(nine.withHour(11)));
        assertEquals(1, named(week, nine, "Design review"));
    }

    /** The edit screen of a booking, opened from its details once they show its name. */
    private static ScheduleBookingDetailsEditActivity editScreen(String booking, String name) throws Exception {
        // Waits for the details to show the name before the edit menu is used, then builds the
        // edit screen from the started intent.
        ScheduleBookingDetailsActivity activity = DetailsTest.open(booking);
        MeetingDetailsFragment details = DetailsTest.details(activity);
        Rooms.waitFor(() -> name.equals(((TextView) details.getBinding().detailsView).getText().toString()));
        shadowOf(activity).clickMenuItem(R.id.action_edit_meeting);
        return Robolectric.buildActivity(ScheduleBookingDetailsEditActivity.class, Rooms.started()).setup().get();
    }

    /**
     * Counts the events with that name in the day's year and month. The day only chooses the
     * month, so a same-named event on another day of that month counts too.
     */
    private static long named(WeekScheduleFragment week, ZonedDateTime day, String name) {
        return week.getEventsForMonth(day.getYear(), day.getMonthValue()).stream()
                .filter(event -> name.equals(((app.calendar2.CalendarEvent) event).getName())).count();
    }

    @Test
    public void movesABookingOnTheEditScreen() throws Exception {
        ZonedDateTime nine = LocalDate.now().plusDays(3).atTime(9, 0).atZone(ZoneId.systemDefault());
        String booking = Rooms.book("Design review", nine.toInstant(), nine.plusHours(1).toInstant());
        ScheduleBookingDetailsEditActivity screen = editScreen(booking, "Design review");
        EditMeetingRoomFragment form = JourneyTest.fragment(screen, EditMeetingRoomFragment.class);

        // The room's schedule: a later end, then continue.
        form.getBinding().bottomRow.performClick();
        Intent change = shadowOf(screen).getNextStartedActivityForResult().intent;
        MeetingRoomScheduleActivity room = Robolectric.buildActivity(MeetingRoomScheduleActivity.class, change).setup().get();
        WeekScheduleFragment week = JourneyTest.fragment(room, WeekScheduleFragment.class);
        // headerRow opens the time picker, where 10:30 is clicked. actionButton continues, and the
        // schedule's result intent is handed back to the edit screen.
        week.getBinding().headerRow.performClick();
        Rooms.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("TimeRangeSelectionFragment") != null);
        ListView times = ((AlertDialog) ((DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("TimeRangeSelectionFragment")).getDialog()).getListView();
        for (int i = 0; i < times.getAdapter().getCount(); i++) {
            if ("10:30".equals(times.getAdapter().getItem(i).toString())) times.performItemClick(null, i, i);
        }
        week.getBinding().actionButton.performClick();
        shadowOf(screen).receiveResult(change, Activity.RESULT_OK, shadowOf(room).getResultIntent());
        // Saving must keep the 9:00 start and move the end to 10:30, which is polled until stored.
        form.getBinding().primaryButton.performClick();

        Instant end = nine.withHour(10).withMinute(30).toInstant();
        Rooms.waitFor(() -> {
            try {
                return Instant.parse(Rooms.stored(booking).getAsJsonObject("attributes").get("bookedUntil").getAsString()).equals(end);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(nine.toInstant(), Instant.parse(Rooms.stored(booking).getAsJsonObject("attributes").get("bookedFrom").getAsString()));
    }
}
