/*
 * Opens PoiDetailsActivity for a POI that SignedIn looks up by name and checks the
 * PoiDetailsFragment it shows. The checks cover its texts and button states, the intents its
 * buttons start, the result it finishes with, and what reaches the backend. Bookings a test needs
 * are posted through SignedIn.http before the screen opens, and backend state is read back through
 * the API service with SignedIn.call. Each test waits with SignedIn.waitFor, or with a polling
 * loop, for the screen or server state before asserting.
 */
package map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity;
import com.rensabex.li.interactworkspace.lightControl.ui.activity.LightControlActivity;
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.MeetingRoomScheduleActivity;
import com.rensabex.li.interactworkspace.temperatureControl.ui.activity.TemperatureControlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import app.booking.PoiDetailsFragment;
import app.favourites2.FavouritesApiResponse;
import app.network2.HttpClientFactory;
import app.poi.model3.PoiDetailsUiModel;
import app.meetingroom.MeetingRoomBookingDetailAttributes;
import app.secure.EncryptedSecureStorageWrapper;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.QuickMeetingRoomBookingActivity;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A POI's details: its name and floor plan, and each action reaching its screen or the backend. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    @Before
    public void signedIn() throws Exception {
        SignedIn.start();
    }

    /**
     * The POI model goes in as EXTRA_POI_DETAILS with its floor's uuid beside it, and the
     * activity's first fragment is returned as the details fragment. The wait's result is not
     * checked, so a screen with no fragment fails at get(0) instead.
     */
    private PoiDetailsFragment open(String name) throws Exception {
        PoiDetailsUiModel poi = SignedIn.poi(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiDetailsActivity.class)
                .putExtra("EXTRA_POI_DETAILS", poi).putExtra("FLOOR_UUID", poi.getFloorUuid());
        FragmentActivity details = Robolectric.buildActivity(PoiDetailsActivity.class, intent).setup().get();
        SignedIn.waitFor(() -> !details.getSupportFragmentManager().getFragments().isEmpty());
        return (PoiDetailsFragment) details.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Idles the main looper so that a start posted by a click has happened, then consumes the next
     * started activity and returns its class name.
     */
    private static String started() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> favourites() throws Exception {
        // The list is read from body() without a check, so an unsuccessful answer, whose body
        // Retrofit leaves null, makes this throw.
        Response<FavouritesApiResponse> list = SignedIn.call((scope, c) -> HttpClientFactory.INSTANCE.getApiService().getFavorites(c));
        return list.body().getPoiUuids();
    }

    private static void waitForFavourite(String id, boolean stored) throws Exception {
        // Polls the server until the favourite's presence matches stored, failing after 60_000 ms;
        // a server that never adds the id ends in the message "favourite <id> stored: true". Each
        // round calls SignedIn.waitFor with a condition that is already true and sleeps 50 ms
        // before asking again.
        long end = System.currentTimeMillis() + 60_000;
        while (favourites().contains(id) != stored) {
            assertTrue("favourite " + id + " stored: " + stored, System.currentTimeMillis() < end);
            SignedIn.waitFor(() -> true);
            Thread.sleep(50);
        }
    }

    @Test
    public void aDeskBookedForTodayIsStoredAndTheScreenClosesWithTheOutcome() throws Exception {
        PoiDetailsFragment desk = open("Desk 0.01");
        assertTrue(SignedIn.texts(desk.requireActivity()).contains("Desk 0.01"));
        assertEquals(View.GONE, desk.binding.scheduleButton.getVisibility());
        desk.binding.bookButton.performClick();
        Activity screen = desk.requireActivity();
        SignedIn.waitFor(screen::isFinishing);
        Intent outcome = shadowOf(screen).getResultIntent();
        // The default of false means a result without the extra fails, just as one set to false
        // does.
        assertTrue(outcome.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false));
        // Confirms that the booking reached the server by looking for SignedIn.DESK anywhere in
        // the JSON of the desk bookings, which are requested with both filters null.
        Response<JsonElement> mine = SignedIn.call((scope, c) -> HttpClientFactory.INSTANCE.getApiService().getDeskBookings(null, null, c));
        assertTrue(mine.body().toString().contains(SignedIn.DESK));
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheFavourite() throws Exception {
        PoiDetailsFragment desk = open("Desk 0.02");
        // This id is what the server's favourites list is compared with.
        String id = desk.getPoi().getId();
        // The screen's own favourites answer, which sets the state the star toggles, comes first.
        SignedIn.waitFor(() -> desk.favouriteViewModel.getFavourites().getValue() != null);
        desk.binding.favouriteButton.performClick();
        // Waits on the server, not the screen, so the add is confirmed where it is stored.
        waitForFavourite(id, true);
        // The add's answer reaches the screen before the second tap (it would set the star again after it).
        SignedIn.waitFor(() -> desk.favouriteViewModel.getFloors().getValue() != null && desk.getHasPendingUpdate());
        desk.binding.favouriteButton.performClick();
        waitForFavourite(id, false);
        // The test ends only after the remove's answer has reached the screen and no update is
        // pending.
        SignedIn.waitFor(() -> desk.favouriteViewModel.getPois().getValue() != null && !desk.getHasPendingUpdate());
    }

    @Test
    public void directionsLightTemperatureAndScheduleReachTheirScreens() throws Exception {
        PoiDetailsFragment room = open("Room Lighthouse");
        // Directions is read directly rather than through started(), because its
        // EXTRA_SHOW_DIRECTIONS extra is checked as well.
        room.binding.directionsButton.performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("EXTRA_SHOW_DIRECTIONS", false));
        // Each start is consumed before the next click, so every assertion reads the intent of its
        // own button.
        room.binding.buttonLightControl.performClick();
        assertEquals(LightControlActivity.class.getName(), started());
        room.binding.buttonTempControl.performClick();
        assertEquals(TemperatureControlActivity.class.getName(), started());
        room.binding.scheduleButton.performClick();
        assertEquals(MeetingRoomScheduleActivity.class.getName(), started());
    }

    @Test
    public void aMeetingRoomShowsTodaysEventsItsFreeTimeAndItsControls() throws Exception {
        // Booked from in 20 minutes: free until then (more than a quarter of an hour).
        Instant from = Instant.now().plus(20, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.MINUTES);
        // Because from is truncated to the minute, the gap is just under 20 minutes: with now at
        // 10:07:42, from is 10:27:00, 19 min 18 s away, which is why the time difference only has
        // to be at least 19.
        SignedIn.http("POST", "mrdb-service/api/meeting-room-bookings", SignedIn.booking("meeting-room-bookings", SignedIn.ROOM, "Sprint planning", from, from.plus(30, ChronoUnit.MINUTES)));
        PoiDetailsFragment room = open("Room Lighthouse");
        String schedule = room.getString(R.string.lbl_add_to_my_schedule);
        // A single wait covers three things: the button text turning into the add-to-schedule
        // label, the events list showing, and the light button becoming enabled. Everything below
        // therefore reads a settled screen.
        SignedIn.waitFor(() -> schedule.contentEquals(room.binding.bookButton.getText())
                && room.binding.eventsList.getVisibility() == View.VISIBLE && room.binding.buttonLightControl.isEnabled());
        assertTrue(SignedIn.texts(room.binding.eventsList).stream().anyMatch(text -> text.startsWith("Sprint planning")));
        assertEquals(View.GONE, room.binding.eventsLoader.getVisibility());
        assertTrue(room.binding.statusText.getText().toString().startsWith("Available for"));
        assertEquals(View.VISIBLE, room.binding.noticeView.getVisibility());
        // The ground floor has a light and a temperature area.
        assertTrue(room.binding.buttonTempControl.isEnabled());
        // The room's accepted booking today goes with it to the light screen.
        SignedIn.waitFor(() -> !room.getPendingEvents().isEmpty());
        room.binding.buttonLightControl.performClick();
        // The bookings go to the light screen as a parcelable array list, and its first entry must
        // be the posted event.
        List<MeetingRoomBookingDetailAttributes> handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableArrayListExtra("EXTRA_FILTERED_MEETING_DATA");
        assertEquals("Sprint planning", handed.get(0).getCalendarEventName());
        room.binding.bookButton.performClick();
        Intent quick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuickMeetingRoomBookingActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals("room-lighthouse@rooms.example", quick.getStringExtra("SELECTED_POI_EMAIL"));
        // With 0 as the default a missing extra fails; 19 or more fits a booking 19 to 20 minutes
        // ahead.
        assertTrue(quick.getLongExtra("EXTRA_TIME_DIFFERENCE", 0) >= 19);
        // A booking made there closes the details with OK.
        Activity screen = room.requireActivity();
        // Delivers OK as the quick booking's answer to the intent it was started with; the details
        // screen must then finish with OK too.
        shadowOf(screen).receiveResult(quick, Activity.RESULT_OK, new Intent());
        SignedIn.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRoomBookedSoonOnAFloorWithoutControlAreasHasNoNoticeAndItsControlsOff() throws Exception {
        // Free for 10 minutes only: a quarter of an hour or less shows no free-now notice.
        Instant from = Instant.now().plus(10, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.MINUTES);
        // Here truncation leaves a gap of between 9 and 10 minutes, for example 10:17:00 when now
        // is 10:07:42, which is within the quarter of an hour that rules out the notice.
        SignedIn.http("POST", "mrdb-service/api/meeting-room-bookings", SignedIn.booking("meeting-room-bookings", "0b6f3d7e-1c2a-4d5e-9f10-ff0000000006", "Retro", from, from.plus(30, ChronoUnit.MINUTES)));
        PoiDetailsFragment room = open("Room Anchor");
        String schedule = room.getString(R.string.lbl_add_to_my_schedule);
        // Also waits for a location state and for the events loader to hide, so the notice and the
        // disabled controls are read after loading has ended.
        SignedIn.waitFor(() -> schedule.contentEquals(room.binding.bookButton.getText())
                && room.ipsViewModel.getLocationState().getValue() != null && room.binding.eventsLoader.getVisibility() == View.GONE);
        assertEquals(View.GONE, room.binding.noticeView.getVisibility());
        // The first floor has no light or temperature area.
        assertFalse(room.binding.buttonLightControl.isEnabled());
        assertFalse(room.binding.buttonTempControl.isEnabled());
    }

    @Test
    public void aDeskShowsItsAvailabilityAndTheUsersBookingToday() throws Exception {
        // Midnight at the start of today in the system zone; the desk booking runs 23 hours from
        // there, so it lies within today.
        Instant start = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant();
        SignedIn.http("POST", "mrdb-service/api/desk-bookings", SignedIn.booking("desk-bookings", "0b6f3d7e-1c2a-4d5e-9f10-ff0000000004", "", start, start.plus(23, ChronoUnit.HOURS)));
        PoiDetailsFragment desk = open("Desk 1.01");
        SignedIn.waitFor(() -> desk.binding.deskBookingStatus.getVisibility() == View.VISIBLE);
        // The status text stays AVAILABLE while deskBookingStatus shows the booking.
        assertEquals("AVAILABLE", desk.binding.statusText.getText().toString());
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        // Picks the expected label by today's day: the weekend label on Saturday or Sunday and the
        // on label otherwise, so the test holds on every day of the week.
        boolean weekend = today == DayOfWeek.SATURDAY || today == DayOfWeek.SUNDAY;
        assertEquals(desk.getString(weekend ? R.string.lbl_desk_booking_saturday_sunday : R.string.lbl_desk_booking_on),
                desk.binding.deskBookingStatus.getText().toString());
        assertEquals(View.GONE, desk.binding.noticeView.getVisibility());
    }
}
