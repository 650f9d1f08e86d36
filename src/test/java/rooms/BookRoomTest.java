/*
 * Robolectric tests of booking a meeting room from the request form. Submit starts the list of
 * free rooms, and a tap on the first card books that room on the server. A second search must then
 * leave the booked room out. The second test recreates the form while the time picker shows: the
 * restored picker has to close, and a fresh one must set the start time. find is a depth-first
 * view search that the edit tests use too.
 */
package rooms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AvailableMeetingRoomsActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.ScheduledMeetingRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.meetingroom2.MeetingRoomListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Booking a room: the request form, the rooms free then, the room booked from the list and no longer offered then. */
@RunWith(RobolectricTestRunner.class)
public class BookRoomTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    /**
     * Returns the view itself if wanted accepts it, else the first match among its descendants,
     * depth-first in child order, or null.
     */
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
        // Any size: both rooms (the first listed is Room Lighthouse).
        form.findViewById(com.rensabex.li.interactworkspace.R.id.capacity_one).performClick();
        // Submit starts the list of free rooms; the started intent is read from Rooms and built
        // into an activity.
        form.findViewById(com.rensabex.li.interactworkspace.R.id.submit_layout).performClick();

        Intent list = Rooms.started();
        assertEquals(AvailableMeetingRoomsActivity.class.getName(), list.getComponent().getClassName());
        Activity rooms = Robolectric.buildActivity(AvailableMeetingRoomsActivity.class, list).setup().get();
        // The first free room's card.
        JourneyTest.tapFirst((RecyclerView) find(rooms.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown()));

        // The booking is polled until the server's bookings mention the room. The lambda cannot
        // throw the checked IOException, so it is rethrown as an AssertionError.
        Rooms.waitFor(() -> {
            try {
                return Rooms.bookings().contains(Rooms.ROOM);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // The booking must also mention the signed-in user, and the scheduled room screen is
        // started next.
        assertTrue(Rooms.bookings().contains(Rooms.USER));
        assertEquals(ScheduledMeetingRoomActivity.class.getName(), Rooms.started().getComponent().getClassName());

        // The same search again: the booked room is no longer offered as free, the other room is.
        form.findViewById(com.rensabex.li.interactworkspace.R.id.submit_layout).performClick();
        // The second list is built from the intent the repeated submit started, and its content is
        // searched by label.
        AvailableMeetingRoomsActivity again = Robolectric.buildActivity(AvailableMeetingRoomsActivity.class, Rooms.started()).setup().get();
        View free = (View) JourneyTest.fragment(again, MeetingRoomListFragment.class).getBinding().content;
        assertNotNull(Rooms.labelled(free, "Room Anchor"));
        assertNull(Rooms.labelled(free, "Room Lighthouse"));
    }

    @Test
    public void aTimePickerOpenWhenTheFormIsRecreatedClosesAndTheStartTimeOpensOneThatSetsTheTime() throws Exception {
        // The controller is kept so the same activity can be recreated, as on a rotation.
        ActivityController<AddMeetingRoomActivity> controller = Robolectric.buildActivity(AddMeetingRoomActivity.class).setup();
        controller.get().findViewById(com.rensabex.li.interactworkspace.R.id.start_time_layout).performClick();
        // show() commits the picker asynchronously, so its tag is polled until the fragment is
        // added.
        Rooms.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("TimeRangeSelectionFragment") != null);

        // Turned while the picker shows: the form comes back without it.
        controller.recreate();
        // After recreate, the controller holds the new instance. The restored picker has no
        // callback and dismisses itself in onCreate, so the lookup must come back null.
        AddMeetingRoomActivity form = controller.get();
        Rooms.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("TimeRangeSelectionFragment") == null);

        form.findViewById(com.rensabex.li.interactworkspace.R.id.start_time_layout).performClick();
        Rooms.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("TimeRangeSelectionFragment") != null);
        // The list is the single-choice list of the AlertDialog that the picker builds.
        ListView times = ((AlertDialog) ((DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("TimeRangeSelectionFragment")).getDialog()).getListView();
        // The last entry is clicked. performItemClick runs the dialog's listener, which passes the
        // label to the form's callback, so start_time must show the same label.
        int last = times.getAdapter().getCount() - 1;
        times.performItemClick(null, last, last);
        assertEquals(times.getAdapter().getItem(last).toString(),
                ((TextView) form.findViewById(com.rensabex.li.interactworkspace.R.id.start_time)).getText().toString());
    }
}
