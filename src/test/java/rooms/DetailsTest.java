/*
 * Tests of the booking details screen, opened the way the schedule opens it, with the booking id
 * in EXTRA_EVENT_ID. Setup books "Design review" for tomorrow at 10:00, and some tests make their
 * own meeting two days ahead with the user either first or second among its people. open builds
 * the activity from that intent, and details finds its MeetingDetailsFragment. Each test waits
 * until the booking's name is shown and then acts through the fragment's binding: cancel through a
 * confirm dialog, remove, accept, or show all guests. Afterwards it reads the booking back from
 * the server.
 */
package rooms;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsAllGuestsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import app.booking.click.MeetingDetailsFragment;
import ui.dialog2.MessageDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A booking's details (opened from the schedule with its id): what it shows, cancelling it, answering it, its guests. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Id of the booking made in setup, which the cancel and remove tests use.
     */
    String booking;

    @Before
    public void signedInWithABooking() throws Exception {
        Rooms.signedIn();
        // Tomorrow at 10:00 keeps the booking in the future whatever time the test runs.
        ZonedDateTime ten = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault());
        booking = Rooms.book("Design review", ten.toInstant(), ten.plusHours(1).toInstant());
    }

    /**
     * All fragments are scanned because the details fragment need not be the first one; the test
     * fails with AssertionError if none is present.
     */
    static MeetingDetailsFragment details(ScheduleBookingDetailsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeetingDetailsFragment) return (MeetingDetailsFragment) fragment;
        }
        throw new AssertionError("no details on screen");
    }

    static ScheduleBookingDetailsActivity open(String booking) {
        // The extra is the booking id alone, and the screen loads the rest, which is why every
        // test then waits for the name to appear.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleBookingDetailsActivity.class);
        intent.putExtra("EXTRA_EVENT_ID", booking);
        return Robolectric.buildActivity(ScheduleBookingDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBookingAndCancelsIt() throws Exception {
        ScheduleBookingDetailsActivity activity = open(booking);
        MeetingDetailsFragment details = details(activity);
        // detailsView shows the booking's name, and it is only filled once the booking has loaded.
        Rooms.waitFor(() -> "Design review".equals(((TextView) details.getBinding().detailsView).getText().toString()));
        assertEquals("Room Lighthouse", ((TextView) details.getBinding().optionOne).getText().toString());
        // Here titleView is the cancel control: it is visible to the organiser and is clicked
        // below.
        assertEquals(View.VISIBLE, details.getBinding().titleView.getVisibility());

        details.getBinding().titleView.performClick();
        // The confirm dialog is added under tag "b" through a fragment transaction, so the looper
        // has to run before findFragmentByTag can find it.
        Rooms.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("b") != null);
        MessageDialogFragment dialog = (MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("b");
        dialog.getPositiveButton().performClick();

        // A confirmed cancel closes the screen, and the booking must then be gone from the server.
        Rooms.waitFor(activity::isFinishing);
        assertNull(Rooms.stored(booking));
    }

    /** The button offered once the room has declined the booking removes it. */
    @Test
    public void removeBookingRemovesIt() throws Exception {
        ScheduleBookingDetailsActivity activity = open(booking);
        MeetingDetailsFragment details = details(activity);
        Rooms.waitFor(() -> "Design review".equals(((TextView) details.getBinding().detailsView).getText().toString()));

        // The button is found by its visible label, not by an id.
        Rooms.labelled(details.getBinding().getRoot(), "Remove booking").performClick();
        Rooms.waitFor(activity::isFinishing);
        assertNull(Rooms.stored(booking));
    }

    @Test
    public void answersAnInvitation() throws Exception {
        ZonedDateTime two = LocalDate.now().plusDays(2).atTime(14, 0).atZone(ZoneId.systemDefault());
        // Compared with listsTheGuests the guest comes first and the user second, which makes the
        // user the invitee whose answer row is checked below.
        String invitation = Rooms.book("Team sync", two.toInstant(), two.plusHours(1).toInstant(), Rooms.GUEST, Rooms.USER);
        ScheduleBookingDetailsActivity activity = open(invitation);
        MeetingDetailsFragment details = details(activity);
        Rooms.waitFor(() -> "Team sync".equals(((TextView) details.getBinding().detailsView).getText().toString()));
        // An invitee who has not answered gets the answer row, and no cancel.
        assertEquals(View.VISIBLE, details.getBinding().bottomRow.getVisibility());
        assertEquals(View.GONE, details.getBinding().titleView.getVisibility());

        // Once the answer is given the answer row is hidden, and the stored attendeeResponses map
        // holds ACCEPTED under the user's id.
        activity.findViewById(R.id.details_accept).performClick();
        Rooms.waitFor(() -> details.getBinding().bottomRow.getVisibility() == View.GONE);
        assertEquals("ACCEPTED", Rooms.stored(invitation).getAsJsonObject("attributes")
                .getAsJsonObject("attendeeResponses").get(Rooms.USER).getAsString());
    }

    @Test
    public void listsTheGuests() throws Exception {
        ZonedDateTime two = LocalDate.now().plusDays(2).atTime(14, 0).atZone(ZoneId.systemDefault());
        // Here the user comes first and is the organiser, and the guest is Sam de Boer.
        String meeting = Rooms.book("Team sync", two.toInstant(), two.plusHours(1).toInstant(), Rooms.USER, Rooms.GUEST);
        ScheduleBookingDetailsActivity activity = open(meeting);
        MeetingDetailsFragment details = details(activity);
        Rooms.waitFor(() -> "Team sync".equals(((TextView) details.getBinding().detailsView).getText().toString()));

        Rooms.labelled(details.getBinding().getRoot(), "Show all guests").performClick();
        // The guest list is built from the intent the details screen started, so it receives the
        // same extras.
        Intent all = Rooms.started();
        assertEquals(ScheduleBookingDetailsAllGuestsActivity.class.getName(), all.getComponent().getClassName());
        ScheduleBookingDetailsAllGuestsActivity guests = Robolectric.buildActivity(ScheduleBookingDetailsAllGuestsActivity.class, all).setup().get();
        // The guests load asynchronously, so the test waits until the name shows among the visible
        // texts.
        Rooms.waitFor(() -> Rooms.texts(guests).contains("Sam de Boer"));
    }
}
