/*
 * Drives desk booking through the app's own screens under Robolectric, then checks both the
 * results those screens hand back and the bookings the backend holds afterwards. Each test starts
 * from the same signed-in state with a selection in place. Screens are chained by taking the
 * intent the previous screen started and building that activity from it. Results travel back
 * through receiveResult, and texts and withText read or find shown text where rows and dialog
 * buttons have no fixed ids. The polling test works on the view model directly, moving the main
 * looper's clock across its 30-second interval.
 */
package desk;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsConfirmActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.AllDesksActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.AllBookingsActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.BookingDetailsActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskCancelActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;
import app.booking2.Resource;
import app.desk.booking.DeskBookingResponse;
import app.mainaction.DeskItemUI;
import app.map.ActionHandler;
import app.repository.WorkspaceRepository;
import app.ui.DeskBookingViewModel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.shadows.ShadowLooper;
import app.callback.ApiError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import static desk.DeskSession.view;
import static desk.DeskSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Desk booking jobs, from the screens the app opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DeskBookingTest {
    /**
     * Two distinct desks, so a test can book both and then tell which booking remains.
     */
    private static final String DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";
    private static final String OTHER_DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000002";

    /**
     * Runs before every test; withoutBookingsMyBookingsIsEmpty shows that this state holds no desk
     * bookings, which the exact counts in the other tests rely on.
     */
    @Before
    public void signedIn() throws Exception {
        DeskSession.signedInWithSelection();
    }

    /** The intent the map's POI card sends for a desk (app.callbacks.ClickDispatcher, Schedule). */
    private static Intent deskFromMap(String desk, String name) {
        // These extra keys are what DeskBookingActivity is given by the map; a wrong key leaves
        // the screen without its desk, and the header check in bookThroughTheApp fails.
        return new Intent(RuntimeEnvironment.getApplication(), DeskBookingActivity.class)
                .putExtra("floor_number", 0)
                .putExtra("selected_poi_id", desk)
                .putExtra("selected_poi_name", name)
                .putExtra("selected_poi_type", "Desk")
                .putExtra("selected_poi_icon", 0);
    }

    /**
     * Books the desk for today as the user does: the date screen, then the confirm screen, whose
     * outcome comes back to the date screen. Returns the date screen.
     */
    private static Activity bookThroughTheApp(String desk, String name) throws Exception {
        // setup() takes the screen through create, start and resume, so its views are filled
        // before the header is read.
        Activity dates = Robolectric.buildActivity(DeskBookingActivity.class, deskFromMap(desk, name)).setup().get();
        assertEquals(name, ((TextView) view(dates, R.id.detail_header)).getText().toString());
        // Clicking this view is what moves on to the confirm screen, as the next assert checks.
        view(dates, R.id.loading_indicator).performClick();
        Intent next = DeskSession.nextStarted();
        assertEquals(DeskBookingRequestsConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The confirm screen is built from the very intent the date screen sent, so it gets the
        // desk, floor and date chosen there.
        Activity confirm = confirm(next);
        assertEquals("You are holding a desk for today.", ((TextView) view(confirm, R.id.header_text1)).getText().toString());
        // Robolectric does not pass one activity's setResult to another's onActivityResult, so the
        // confirm screen's result code and intent are handed to the date screen here, as if it had
        // started next for a result.
        shadowOf(dates).receiveResult(next, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        // Runs what onActivityResult posted, so the date screen has already finished when callers
        // inspect it.
        ShadowLooper.idleMainLooper();
        return dates;
    }

    /** Presses the confirm screen's button and waits until the screen closes. */
    private static Activity confirm(Intent intent) throws Exception {
        Activity confirm = Robolectric.buildActivity(DeskBookingRequestsConfirmActivity.class, intent).setup().get();
        view(confirm, R.id.bottom_button).performClick();
        // The booking request completes off the main thread; the screen finishes whether the
        // backend accepts or refuses it, so its result is set once this wait returns.
        waitFor(confirm::isFinishing);
        return confirm;
    }

    @Test
    public void bookADeskForToday() throws Exception {
        Activity dates = bookThroughTheApp(DESK, "Desk 0.01");

        // The outcome reaches the date screen, which closes with it for the screen that opened it.
        assertTrue(dates.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dates).getResultCode());
        assertTrue(shadowOf(dates).getResultIntent().getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false));
        // Exactly one booking, because the signed-in state starts with none and this test books
        // once.
        JsonArray stored = DeskSession.storedDeskBookings();
        assertEquals(1, stored.size());
        JsonObject booking = stored.get(0).getAsJsonObject();
        assertEquals(DESK, DeskSession.poiOf(booking));
        JsonObject attributes = booking.getAsJsonObject("attributes");
        // Midnight today in the device's zone, written as a UTC instant; in a zone one hour ahead
        // of UTC it reads 23:00Z on the previous day.
        String today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString();
        assertEquals(today, attributes.get("bookedFrom").getAsString());
        assertEquals(DeskSession.GROUND_FLOOR, attributes.get("floorUuid").getAsString());
    }

    /** The 409 and 400 answers come back to the caller as the overlap and the future-date errors. */
    @Test
    public void anOverlappingBookingAndOneTooFarAheadComeBackAsTheirErrors() throws Exception {
        // Today from local midnight to 23:59:59 is booked directly on the server, so confirming
        // the same desk for today overlaps it and is answered 409.
        String today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString();
        String until = LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toString();
        DeskSession.bookOnServer(DESK, today, until);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeskBookingRequestsConfirmActivity.class)
                .putExtra("FLOOR_UUID", DeskSession.GROUND_FLOOR)
                .putExtra("EXTRA_POI_ID", DESK)
                .putExtra("EXTRA_POI_NAME", "Desk 0.01");

        // Each request uses a copy of the base intent, so the base stays without a date and each
        // copy carries only its own.
        Intent taken = shadowOf(confirm(new Intent(intent).putExtra("EXTRA_SELECTED_DESK_DATE", LocalDate.now().toString()))).getResultIntent();
        assertFalse(taken.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", true));
        assertEquals(ApiError.Companion.getPOST_DESK_BOOKING_ERROR_OVERLAPPING_BOOKING().code, taken.getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1));

        // A date 30 days ahead is answered 400, which the confirm screen reports as the
        // future-date error code.
        Intent later = shadowOf(confirm(new Intent(intent).putExtra("EXTRA_SELECTED_DESK_DATE", LocalDate.now().plusDays(30).toString()))).getResultIntent();
        assertFalse(later.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", true));
        assertEquals(ApiError.Companion.getPOST_DESK_BOOKING_REQUESTS_FUTURE_DATE_ERROR().code, later.getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1));
        // Neither refused request added a booking; only the one made on the server is left.
        assertEquals(1, DeskSession.storedDeskBookings().size());
    }

    @Test
    public void withoutBookingsMyBookingsIsEmpty() throws Exception {
        Activity mine = Robolectric.buildActivity(AllDesksActivity.class).setup().get();
        // Waits until the latest dialog the screen showed is hidden again, so the count below is
        // read after the list has loaded, not before.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = view(mine, R.id.rv_desk_bookings);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The texts a view shows, joined by " | ". */
    static String texts(View view) {
        // Walks the tree depth first: a parent's text comes before its children's. A row showing
        // Desk 0.02 over Ground floor gives "Desk 0.02 | Ground floor | ".
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE contributes nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Empty texts are left out, so blank labels add no stray separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The first shown view whose text is the given one. */
    static View withText(View view, String text) {
        // Hidden views and everything under them are skipped; the first match in depth-first order
        // wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDeskBookedThroughTheAppShowsInMyBookingsAndIsCancelled() throws Exception {
        bookThroughTheApp(OTHER_DESK, "Desk 0.02");

        Activity mine = Robolectric.buildActivity(AllDesksActivity.class).setup().get();
        RecyclerView list = view(mine, R.id.rv_desk_bookings);
        // The adapter is filled after the bookings load, so the test waits for at least one item
        // before laying out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // RecyclerView makes no row views until it is measured and laid out; 0 is UNSPECIFIED, and
        // the 1000 by 2000 box gives room for the first rows, without which getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertTrue(texts(row).contains("Desk 0.02"));
        row.performClick();

        Intent next = DeskSession.nextStarted();
        assertEquals(DeskCancelActivity.class.getName(), next.getComponent().getClassName());
        Activity cancel = Robolectric.buildActivity(DeskCancelActivity.class, next).setup().get();
        assertEquals("Desk 0.02", ((TextView) view(cancel, R.id.desk_name_text)).getText().toString());
        // The cancel button opens a confirmation dialog; idling the looper lets it show before it
        // is taken as the latest dialog.
        view(cancel, R.id.cancel_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's button is found by its label, since it has no id here.
        withText(dialog.getWindow().getDecorView(), "Cancel booking").performClick();
        waitFor(cancel::isFinishing);

        assertTrue(shadowOf(cancel).getResultIntent().getBooleanExtra("DESK_CANCEL_SUCCESS", false));
        assertEquals(0, DeskSession.storedDeskBookings().size());
    }

    @Test
    public void myBookingsOpenTheDetailsWithMapPresenceAndRelease() throws Exception {
        bookThroughTheApp(DESK, "Desk 0.01");
        Activity all = Robolectric.buildActivity(AllBookingsActivity.class).setup().get();
        RecyclerView desks = view(all, R.id.rv_desks);
        waitFor(() -> desks.getAdapter() != null && desks.getAdapter().getItemCount() > 0);
        desks.measure(0, 0);
        desks.layout(0, 0, 1000, 2000);
        assertTrue(texts(desks).contains("Desk 0.01"));
        desks.getChildAt(0).performClick();

        Intent next = DeskSession.nextStarted();
        assertEquals(BookingDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(BookingDetailsActivity.class, next).setup().get();
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Desk 0.01"));
        // Building and floor are shown joined by a comma with no space, and the check matches that
        // exactly.
        assertTrue(shown, shown.contains("Quay Building,Ground floor"));

        // The floor plan loads with the desk's marker and the layer of the user's position.
        com.rensabex.li.interactworkspace.maplibrary.MapView map = details.findViewById(R.id.map_view);
        // Loading ends with two layers: the desk's markers first, then the layer of the user's
        // position, in the order asserted next.
        waitFor(() -> map.getLayers().size() == 2);
        assertTrue(map.getLayers().get(0) instanceof app.maplayer.MarkerLayer);
        assertTrue(map.getLayers().get(1) instanceof app.maplayer.FloorMapLayer);

        // The user's presence: a fix on the desk's floor (the location allowed) shows at its place on the plan.
        app.maplayer.FloorMapLayer presence = (app.maplayer.FloorMapLayer) map.getLayers().get(1);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // A fix on floor 0, the desk's floor, should put the presence at about (120, 120) on the
        // plan, within 2 units either way.
        positioning.BribeLorStandIn.setPosition(51.44161, 5.46971, 0, 1.0f);
        waitFor(() -> presence.visible && presence.position != null);
        assertEquals(120f, presence.position.x, 2f);
        assertEquals(120f, presence.position.y, 2f);
        // A fix on another floor hides it (fixes closer than a third of a second apart are skipped).
        Thread.sleep(400);
        // The same place on floor 1, which is not the desk's floor.
        positioning.BribeLorStandIn.setPosition(51.44161, 5.46971, 1, 1.0f);
        waitFor(() -> !presence.visible);

        // Releasing the booking from the details cancels it on the server and closes the screen.
        view(details, R.id.close_button).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's button labelled Book is the one that confirms the release.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Book").performClick();
        waitFor(details::isFinishing);
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("DESK_CANCEL_SUCCESS", false));
        assertEquals(0, DeskSession.storedDeskBookings().size());
    }

    /** Of two bookings, the details of the one tapped (the first row) release that one. */
    @Test
    public void theDetailsReleaseTheTappedOneOfTwoBookings() throws Exception {
        String today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString();
        String until = LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toString();
        DeskSession.bookOnServer(DESK, today, until);
        DeskSession.bookOnServer(OTHER_DESK, today, until);
        Activity all = Robolectric.buildActivity(AllBookingsActivity.class).setup().get();
        RecyclerView desks = view(all, R.id.rv_desks);
        waitFor(() -> desks.getAdapter() != null && desks.getAdapter().getItemCount() == 2);
        desks.measure(0, 0);
        desks.layout(0, 0, 1000, 2000);
        // The order of the two rows is not fixed by the test, so the desk in the first row is read
        // from its texts; the booking left afterwards must be the other desk.
        String tapped = texts(desks.getChildAt(0)).contains("Desk 0.01") ? DESK : OTHER_DESK;
        desks.getChildAt(0).performClick();

        Activity details = Robolectric.buildActivity(BookingDetailsActivity.class, DeskSession.nextStarted()).setup().get();
        view(details, R.id.close_button).performClick();
        ShadowLooper.idleMainLooper();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Book").performClick();
        waitFor(details::isFinishing);
        JsonArray stored = DeskSession.storedDeskBookings();
        assertEquals(1, stored.size());
        assertEquals(tapped.equals(DESK) ? OTHER_DESK : DESK, DeskSession.poiOf(stored.get(0).getAsJsonObject()));
    }

    /** Polling reloads my bookings every 30 seconds until it is stopped. */
    @Test
    public void pollingReloadsMyBookingsEvery30SecondsUntilStopped() throws Exception {
        // No screen is involved: the view model is built on the application and driven directly.
        DeskBookingViewModel viewModel = new DeskBookingViewModel(RuntimeEnvironment.getApplication());
        List<Resource<?>> results = new CopyOnWriteArrayList<>();
        // observeForever needs no lifecycle owner, so every result posted is recorded; the list is
        // written on the main thread and read by waitFor.
        viewModel.getResults().observeForever(results::add);
        viewModel.startPolling(Arrays.asList("bookedFrom", "bookedUntil"), Arrays.asList("poi", "floor", "building"),
                new ActionHandler(new WorkspaceRepository(), 17), true);
        // The first load comes right after polling starts, before any interval, and finds no
        // bookings yet.
        waitFor(() -> results.size() == 1);
        assertEquals(0, viewModel.toDeskItems(RuntimeEnvironment.getApplication(), (DeskBookingResponse) results.get(0).getData()).size());

        String today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString();
        String until = LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toString();
        DeskSession.bookOnServer(OTHER_DESK, today, until);
        // The clock moves 29 seconds, one short of the interval; the sleep leaves time for any
        // background request, and the count still being 1 shows no early reload.
        ShadowLooper.idleMainLooper(29, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        // One more second reaches the 30-second mark; the second load sees the booking made on the
        // server in between.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> results.size() == 2);
        List<DeskItemUI> desks = viewModel.toDeskItems(RuntimeEnvironment.getApplication(), (DeskBookingResponse) results.get(1).getData());
        assertEquals("Desk 0.02", desks.get(0).getDeskName());
        assertEquals("Ground floor", desks.get(0).getFloorName());

        viewModel.stopGetDeskBookingPolling();
        // 31 seconds pass one more full interval after stopping, and still no third result
        // arrives.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, results.size());
    }
}
