package rooms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AvailableMeetingRoomsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking a room: the request form, the rooms free then, and the room booked from the list. */
@RunWith(RobolectricTestRunner.class)
public class BookRoomTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    static View find(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void booksAFreeRoomFromTheList() throws Exception {
        Activity form = Robolectric.buildActivity(AddMeetingRoomActivity.class).setup().get();
        form.findViewById(com.rensabex.li.interactworkspace.R.id.submit_layout).performClick();

        Intent list = Rooms.started();
        assertEquals(AvailableMeetingRoomsActivity.class.getName(), list.getComponent().getClassName());
        Activity rooms = Robolectric.buildActivity(AvailableMeetingRoomsActivity.class, list).setup().get();
        // The first free room's card.
        JourneyTest.tapFirst((RecyclerView) find(rooms.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown()));

        Rooms.waitFor(() -> {
            try {
                return Rooms.bookings().contains(Rooms.ROOM);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(Rooms.bookings().contains(Rooms.USER));
    }
}
