/*
 * Tests of error paths in room booking. The first asks for a room for fifteen people, expects the
 * no-room screen, and checks that its button closes that screen. The other two open a booking
 * three days ahead, delete it on the server after the screen has loaded, and then cancel it or
 * save an edit. They wait until the view model has an answer and check that the screen stays open.
 */
package rooms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.NoMeetingRoomActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import app.booking.click.EditMeetingRoomFragment;
import app.booking.click.MeetingDetailsFragment;
import ui.dialog2.MessageDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Error paths of booking, editing and cancelling a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest {
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    @Test
    public void noRoomForFifteenLeadsToTheNoRoomScreenAndBackToTheFilters() throws Exception {
        Activity form = Robolectric.buildActivity(AddMeetingRoomActivity.class).setup().get();
        // No room is expected for a capacity of fifteen, so submitting leads to
        // NoMeetingRoomActivity and not to a list of rooms.
        form.findViewById(R.id.capacity_fifteen).performClick();
        form.findViewById(R.id.submit_layout).performClick();

        Intent next = Rooms.started();
        assertEquals(NoMeetingRoomActivity.class.getName(), next.getComponent().getClassName());
        // It says so, and its button goes back to the form to change the filters.
        NoMeetingRoomActivity none = Robolectric.buildActivity(NoMeetingRoomActivity.class, next).setup().get();
        assertTrue(Rooms.texts(none).contains("No meeting room found"));
        // The message is read from the string resource, so changing its wording does not break the
        // test.
        assertTrue(Rooms.texts(none).contains(none.getString(R.string.no_room_message)));
        Rooms.labelled(none.getWindow().getDecorView(), "Change filters").performClick();
        // The button only finishes the no-room screen, which leaves the form beneath it for new
        // filters.
        assertTrue(none.isFinishing());
    }

    @Test
    public void cancellingABookingThatIsGoneKeepsTheScreen() throws Exception {
        // Three days ahead at 10:00 keeps the booking in the future whatever time the test runs.
        ZonedDateTime ten = LocalDate.now().plusDays(3).atTime(10, 0).atZone(ZoneId.systemDefault());
        String booking = Rooms.book("Retro", ten.toInstant(), ten.plusHours(1).toInstant());
        ScheduleBookingDetailsActivity activity = DetailsTest.open(booking);
        MeetingDetailsFragment details = DetailsTest.details(activity);
        Rooms.waitFor(() -> "Retro".equals(((TextView) details.getBinding().detailsView).getText().toString()));
        // The delete comes after the details have loaded, so the screen still shows the booking
        // and still offers cancel.
        Rooms.delete(booking); // cancelled elsewhere meanwhile

        details.getBinding().titleView.performClick();
        Rooms.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("b") != null);
        ((MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("b")).getPositiveButton().performClick();
        // A non-null cancel state means the request has been answered; only then can the
        // assertions below tell a failed cancel from a pending one.
        Rooms.waitFor(() -> details.getAddMeetingRoomViewModel().getCancelMeetingRoomState().getValue() != null);

        assertFalse(activity.isFinishing());
        // The cancel control stays visible, so the user can try again.
        assertEquals(View.VISIBLE, details.getBinding().titleView.getVisibility());
    }

    @Test
    public void savingAnEditOfABookingThatIsGoneKeepsTheEditScreen() throws Exception {
        ZonedDateTime ten = LocalDate.now().plusDays(3).atTime(10, 0).atZone(ZoneId.systemDefault());
        String booking = Rooms.book("Retro", ten.toInstant(), ten.plusHours(1).toInstant());
        ScheduleBookingDetailsActivity activity = DetailsTest.open(booking);
        MeetingDetailsFragment details = DetailsTest.details(activity);
        Rooms.waitFor(() -> "Retro".equals(((TextView) details.getBinding().detailsView).getText().toString()));
        // The edit menu item starts the edit screen, which is then built from that intent.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.action_edit_meeting);
        ScheduleBookingDetailsEditActivity screen = Robolectric.buildActivity(ScheduleBookingDetailsEditActivity.class, Rooms.started()).setup().get();
        EditMeetingRoomFragment form = JourneyTest.fragment(screen, EditMeetingRoomFragment.class);
        // The delete happens after the edit form is built, so the form holds the booking's values.
        Rooms.delete(booking); // cancelled elsewhere meanwhile

        form.getBinding().primaryButton.performClick();
        // A non-null form status means the save has been answered; after the failure the screen
        // must not finish.
        Rooms.waitFor(() -> form.getAddMeetingRoomViewModel().getUpdateBookingFormStatus().getValue() != null);

        assertFalse(screen.isFinishing());
    }
}
