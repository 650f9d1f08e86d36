/*
 * Robolectric tests of the schedule tab, ScheduleFragment inside ScheduleActivity. Each test
 * starts from Rooms.signedIn, so the server holds no bookings. Two helpers, schedule and shown,
 * find the fragment and list the event names for the month of its selected date; ScheduleRulesTest
 * uses them too. One test books today and next week, then opens a booking's details by calling the
 * fragment's drag listener. Another checks the empty view. The last two clear the token, first to
 * see the sign-in prompt, then to walk a cancelled Microsoft sign-in through BrowserStandIn back
 * to an error snackbar.
 */
package rooms;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import app.calendar2.CalendarEvent;
import app.secure.EncryptedSecureStorageWrapper;
import browser.BrowserStandIn;
import ui.dialog2.MessageDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule tab: the user's room bookings of the chosen day, and the sign-in prompt without a token. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Runs before each test: clears the server's bookings, stores a token and loads the project.
     */
    @Before
    public void signedIn() throws Exception {
        Rooms.signedIn();
    }

    /**
     * Returns the first attached ScheduleFragment and throws AssertionError if the activity holds
     * none.
     */
    static ScheduleFragment schedule(ScheduleActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleFragment) return (ScheduleFragment) fragment;
        }
        throw new AssertionError("no schedule on screen");
    }

    /**
     * Reads the year and month of the fragment's selected date. The list is empty until the events
     * load, which the tests' waits depend on.
     */
    static List<String> shown(ScheduleFragment schedule) {
        LocalDate day = schedule.getSelectedDate();
        List<String> names = new ArrayList<>();
        for (CalendarEvent event : schedule.getEventsForMonth(day.getYear(), day.getMonthValue())) names.add(event.getName());
        return names;
    }

    @Test
    public void showsTheDaysRoomBookings() throws Exception {
        // 10:00–11:00 today. The second booking is the same hour seven days later and must stay
        // off the selected day.
        ZonedDateTime ten = LocalDate.now().atTime(10, 0).atZone(ZoneId.systemDefault());
        String review = Rooms.book("Quarterly review", ten.toInstant(), ten.plusHours(1).toInstant());
        Rooms.book("Next week", ten.plusDays(7).toInstant(), ten.plusDays(7).plusHours(1).toInstant());

        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ScheduleFragment schedule = schedule(activity);
        // Polls until at least one event name comes back for the selected date.
        Rooms.waitFor(() -> !shown(schedule).isEmpty());

        assertTrue(shown(schedule).contains("Quarterly review"));
        assertFalse(shown(schedule).contains("Next week"));
        // With a booking loaded, the empty view is hidden.
        assertEquals(View.GONE, schedule.getBinding().emptyView.getVisibility());

        // A tap on the event (the week view's listener) opens that booking's details.
        LocalDate day = schedule.getSelectedDate();
        for (CalendarEvent event : schedule.getEventsForMonth(day.getYear(), day.getMonthValue())) {
            // onDragStart is called directly for the matching event, as the week view's listener
            // would call it; no other event is passed.
            if ("Quarterly review".equals(event.getName())) schedule.onDragStart(event);
        }
        // Rooms.started idles the main looper and polls for the next started activity for up to 60
        // s, then fails.
        Intent details = Rooms.started();
        assertEquals(ScheduleBookingDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the id that the server returned when the booking was made.
        assertEquals(review, details.getStringExtra("EXTRA_EVENT_ID"));
    }

    @Test
    public void aDayWithoutBookingsShowsTheEmptyView() throws Exception {
        // No booking is made, and signedIn deleted all of them, so the load should end with the
        // empty view visible.
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ScheduleFragment schedule = schedule(activity);
        Rooms.waitFor(() -> schedule.getBinding().emptyView.getVisibility() == View.VISIBLE);
        assertTrue(shown(schedule).isEmpty());
    }

    @Test
    public void withoutTokenAsksToSignIn() throws Exception {
        // An empty token is stored in place of the one signedIn issued.
        EncryptedSecureStorageWrapper.INSTANCE.setToken("");

        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ScheduleFragment schedule = schedule(activity);

        // Checked right after setup without waiting: the prompt's choice needs no network call.
        assertEquals(View.VISIBLE, schedule.getBinding().loginContainer.getVisibility());
        assertEquals(View.GONE, schedule.getBinding().scheduleContainer.getVisibility());
    }

    @Test
    public void aCancelledCalendarSignInShowsTheContentAndAnError() throws Exception {
        EncryptedSecureStorageWrapper.INSTANCE.setToken("");
        // The two properties point the authorize and token endpoints at the local server's oauth
        // paths before the activity starts.
        BrowserStandIn.install();
        System.setProperty("wsa.msAuthorizeUrl", Rooms.server.baseUrl() + "oauth/authorize");
        System.setProperty("wsa.msTokenUrl", Rooms.server.baseUrl() + "oauth/token");
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ScheduleFragment schedule = schedule(activity);

        // Connect, then the dialog's button starts the Microsoft sign-in, which the user cancels.
        schedule.getBinding().loginButton.performClick();
        // The connect button shows a MessageDialogFragment tagged "b". Its positive button starts
        // the sign-in for a result.
        Rooms.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("b") != null);
        ((MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("b")).getPositiveButton().performClick();
        // Peeks first so the wait does not consume the intent that the next line takes.
        Rooms.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent authorization = shadowOf(activity).getNextStartedActivityForResult().intent;
        BrowserStandIn.Result result = BrowserStandIn.cancel(authorization);
        // The cancelled result is delivered to the activity as if the sign-in had returned it.
        shadowOf(activity).receiveResult(authorization, result.code, result.data);

        // The sign-in's outcome reaches the schedule's view model.
        Rooms.waitFor(() -> schedule.getMsExchangeViewModel().getState().getValue() != null);
        assertEquals(View.GONE, schedule.getBinding().progressLayout.getVisibility());
        assertEquals(View.VISIBLE, schedule.getBinding().contentLayout.getVisibility());
        Rooms.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // The cancellation ends in the generic error text in a Material snackbar.
        assertEquals("An unknown error occurred.", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
