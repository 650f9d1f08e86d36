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

import java.util.List;

import app.booking.PoiDetailsFragment;
import app.favourites2.FavouritesApiResponse;
import app.network2.HttpClientFactory;
import app.poi.model3.PoiDetailsUiModel;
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

    private PoiDetailsFragment open(String name) throws Exception {
        PoiDetailsUiModel poi = SignedIn.poi(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiDetailsActivity.class)
                .putExtra("EXTRA_POI_DETAILS", poi).putExtra("FLOOR_UUID", poi.getFloorUuid());
        FragmentActivity details = Robolectric.buildActivity(PoiDetailsActivity.class, intent).setup().get();
        SignedIn.waitFor(() -> !details.getSupportFragmentManager().getFragments().isEmpty());
        return (PoiDetailsFragment) details.getSupportFragmentManager().getFragments().get(0);
    }

    private static String started() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> favourites() throws Exception {
        Response<FavouritesApiResponse> list = SignedIn.call((scope, c) -> HttpClientFactory.INSTANCE.getApiService().getFavorites(c));
        return list.body().getPoiUuids();
    }

    private static void waitForFavourite(String id, boolean stored) throws Exception {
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
        assertTrue(outcome.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false));
        Response<JsonElement> mine = SignedIn.call((scope, c) -> HttpClientFactory.INSTANCE.getApiService().getDeskBookings(null, null, c));
        assertTrue(mine.body().toString().contains(SignedIn.DESK));
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheFavourite() throws Exception {
        PoiDetailsFragment desk = open("Desk 0.02");
        String id = desk.getPoi().getId();
        desk.binding.favouriteButton.performClick();
        waitForFavourite(id, true);
        SignedIn.waitFor(desk::getHasPendingUpdate);
        desk.binding.favouriteButton.performClick();
        waitForFavourite(id, false);
        SignedIn.waitFor(() -> !desk.getHasPendingUpdate());
    }

    @Test
    public void directionsLightTemperatureAndScheduleReachTheirScreens() throws Exception {
        PoiDetailsFragment room = open("Room Lighthouse");
        assertEquals(View.GONE, room.binding.bookButton.getVisibility());
        room.binding.directionsButton.performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("EXTRA_SHOW_DIRECTIONS", false));
        room.binding.buttonLightControl.performClick();
        assertEquals(LightControlActivity.class.getName(), started());
        room.binding.buttonTempControl.performClick();
        assertEquals(TemperatureControlActivity.class.getName(), started());
        room.binding.scheduleButton.performClick();
        assertEquals(MeetingRoomScheduleActivity.class.getName(), started());
    }
}
