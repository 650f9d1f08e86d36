/*
 * Opens the quick booking screen for "Room Lighthouse" on the ground floor, passing a start two
 * whole hours ahead, and presses book without changing anything. It then polls the server's
 * bookings until one mentions the room, and checks that the first booking starts at that instant
 * and lasts 15 minutes.
 */
package rooms;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.QuickMeetingRoomBookingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import app.meetingroom2.MeetingRoomFragment;

import static org.junit.Assert.assertEquals;

/** Quick booking of a free room from its details: the first duration (15 minutes) from the free slot's start. */
@RunWith(RobolectricTestRunner.class)
public class QuickBookTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    @Test
    public void booksTheRoomForFifteenMinutes() throws Exception {
        // Truncating to the hour before adding two hours gives a whole-hour start, for example
        // 09:37 becomes 11:00. A whole-hour start can be compared exactly with the server's
        // bookedFrom.
        Instant start = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(2, ChronoUnit.HOURS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickMeetingRoomBookingActivity.class);
        intent.putExtra("FLOOR_UUID", Rooms.GROUND);
        intent.putExtra("SELECTED_POI_ID", Rooms.ROOM);
        intent.putExtra("SELECTED_POI_NAME", "Room Lighthouse");
        intent.putExtra("SELECTED_POI_EMAIL", Rooms.ROOM_EMAIL);
        // The start is passed as ISO-8601 text (Instant.toString), and Instant.parse reads the
        // stored value back below.
        intent.putExtra("EXTRA_START_TIME", start.toString());
        intent.putExtra("EXTRA_TIME_DIFFERENCE", 120L);
        QuickMeetingRoomBookingActivity activity = Robolectric.buildActivity(QuickMeetingRoomBookingActivity.class, intent).setup().get();
        MeetingRoomFragment quick = JourneyTest.fragment(activity, MeetingRoomFragment.class);

        quick.getBinding().bookButton.performClick();

        // contains checks the raw JSON text for the room id; an IOException is rethrown because a
        // BooleanSupplier cannot throw it.
        Rooms.waitFor(() -> {
            try {
                return Rooms.bookings().contains(Rooms.ROOM);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // data[0] is taken as the booking this test made.
        JsonObject booked = JsonParser.parseString(Rooms.bookings()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("attributes");
        assertEquals(start, Instant.parse(booked.get("bookedFrom").getAsString()));
        // Measured from the passed start, not from the stored bookedFrom, so this also requires
        // the start to be kept unchanged.
        assertEquals(Duration.ofMinutes(15), Duration.between(start, Instant.parse(booked.get("bookedUntil").getAsString())));
    }
}
