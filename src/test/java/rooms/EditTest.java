package rooms;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AvailableMeetingRoomsActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import app.booking.click.MeetingDetailsFragment;
import app.meetingroom2.BookMeetingRoomFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing a booking from its details: a new end time, the room booked again through the room list (PATCH). */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    @Test
    public void movesTheEndOfABooking() throws Exception {
        ZonedDateTime ten = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault());
        String booking = Rooms.book("Design review", ten.toInstant(), ten.plusHours(1).toInstant());
        ScheduleBookingDetailsActivity activity = DetailsTest.open(booking);
        MeetingDetailsFragment details = DetailsTest.details(activity);
        Rooms.waitFor(() -> "Design review".equals(((TextView) details.getBinding().detailsView).getText().toString()));

        details.getBinding().secondaryButton.performClick();
        Intent edit = Rooms.started();
        assertEquals(AddMeetingRoomActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("PATCH_REQUIRED", false));
        AddMeetingRoomActivity form = Robolectric.buildActivity(AddMeetingRoomActivity.class, edit).setup().get();
        BookMeetingRoomFragment fields = JourneyTest.fragment(form, BookMeetingRoomFragment.class);
        assertEquals("10:00", fields.getBinding().startTime.getText().toString());
        fields.getBinding().endTime.setText("11:30"); // what the end-time picker sets
        form.findViewById(R.id.submit_layout).performClick();

        AvailableMeetingRoomsActivity rooms = Robolectric.buildActivity(AvailableMeetingRoomsActivity.class, Rooms.started()).setup().get();
        JourneyTest.tapFirst((RecyclerView) BookRoomTest.find(rooms.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown()));

        Instant end = ten.withHour(11).withMinute(30).toInstant();
        Rooms.waitFor(() -> {
            try {
                return Instant.parse(Rooms.stored(booking).getAsJsonObject("attributes").get("bookedUntil").getAsString()).equals(end);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Design review", Rooms.stored(booking).getAsJsonObject("attributes").get("calendarEventName").getAsString());
    }
}
