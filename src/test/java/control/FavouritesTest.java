package control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity;
import com.rensabex.li.interactworkspace.home.ui.fragment.favourite.FavoriteFragment;
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment;
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.QuickMeetingRoomBookingActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;

import app.booking.PoiDetailsFragment;
import app.maplayer.MapLayer;
import app.maplayer.MarkerLayer;
import app.meetingroom2.MeetingRoomFragment;
import app.poi.model3.PoiDetailsUiModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Favourites: the user's favourite points of interest on the home screen's favourites tab, and each row's actions. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    static final String DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";
    static final String DESK_NAME = "Desk 0.01";
    /** A desk and a room that no other test books (the bookings made here are cancelled after). */
    static final String FREE_DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000003";
    static final String ROOM = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000006";

    /** Calls still in flight when a test ends would answer on the next test's main looper: they land here. */
    @After
    public void letCallsInFlightLand() {
        // The condition never holds, so this always runs the looper for the full 1500 ms and lets
        // late answers be handled before the next test starts.
        Office.settle(() -> false, 1500);
    }

    /** Home with the favourites tab open, showing the favourite's row. */
    static Activity favouritesTab(Office office, String poi, String name) throws Exception {
        // The favourite is stored before the app starts, so the tab's first load of favourites
        // already lists it.
        office.call("PUT", "mrdb-service/api/favorites/" + poi, "{}");
        Activity home = office.start();
        // The tab offers desks for today on working days only: on a weekend it runs as on the Monday after.
        ((FragmentActivity) home).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle state) {
                if (!(fragment instanceof FavoriteFragment)) return;
                LocalDate today = LocalDate.now();
                while (today.getDayOfWeek() == DayOfWeek.SATURDAY || today.getDayOfWeek() == DayOfWeek.SUNDAY) today = today.plusDays(1);
                try {
                    // If the field is renamed, this throws and the test fails with the reflection
                    // error rather than running with the real date.
                    Field field = FavoriteFragment.class.getDeclaredField("today");
                    field.setAccessible(true);
                    field.set(fragment, today);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }, true);
        // The favourites item of the bottom navigation.
        home.findViewById(R.id.navigation_settings).performClick();
        // The row of the favourite (its details come from the POI details request).
        assertTrue(Office.settle(() -> row(home, name) != null, 15000));
        return home;
    }

    /**
     * This searches depth first through every fragment and its child fragments and returns the
     * first one of the type, or null when there is none.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T found = find(fragment.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The row's booking action (its status label), once shown. */
    static View book(Activity home, String name) {
        View row = row(home, name);
        // This is null while the row or its action is missing or hidden, so callers can poll it
        // inside settle.
        View book = row == null ? null : row.findViewById(R.id.card_fields);
        return book != null && book.isShown() ? book : null;
    }

    /** The list's row showing [name], or null. */
    static View row(Activity home, String name) {
        // Only rows the list has laid out are its children, so a row scrolled out of view is not
        // found.
        RecyclerView list = home.findViewById(R.id.favourites_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Office.text(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Cancels the stored bookings (desk-bookings or meeting-room-bookings) of [poi] ("": all of them). */
    static void cancel(Office office, String type, String poi) throws Exception {
        // The list is read once, and the poi is matched against the booking's whole JSON text, so
        // it may appear in any field.
        for (JsonElement booking : JsonParser.parseString(office.get("mrdb-service/api/" + type)).getAsJsonObject().getAsJsonArray("data")) {
            if (booking.toString().contains(poi)) office.call("DELETE", "mrdb-service/api/" + type + "/" + booking.getAsJsonObject().get("id").getAsString(), null);
        }
    }

    @Test
    public void aFavouriteShowsInTheList() throws Exception {
        favouritesTab(new Office(), DESK, DESK_NAME);
    }

    @Test
    public void removingAFavouriteDeletesItAndDropsTheRow() throws Exception {
        Office office = new Office();
        Activity home = favouritesTab(office, DESK, DESK_NAME);
        // The header switches the rows to their remove action.
        home.findViewById(R.id.favourites_header).performClick();
        // The remove action is pressed only once the header has made it visible.
        assertTrue(Office.settle(() -> row(home, DESK_NAME).findViewById(R.id.card_status_layout).getVisibility() == View.VISIBLE, 5000));
        View remove = row(home, DESK_NAME).findViewById(R.id.card_status_layout);
        remove.performClick();
        // The whole screen is searched, not only the list, so the name must be gone everywhere.
        assertTrue(Office.settle(() -> Office.text(home, DESK_NAME) == null, 15000));
        // The favourite must also be deleted on the backend, not just dropped from the list.
        assertFalse(office.get("mrdb-service/api/favorites").contains(DESK));
    }

    /** A free favourite desk's row books it for the whole of today; then the row offers it no more. */
    @Test
    public void aFavouriteDeskIsBookedForTodayFromItsRow() throws Exception {
        Office office = new Office();
        // The user has made no desk booking today (the tab offers desks only until one is made).
        cancel(office, "desk-bookings", "");
        try {
            Activity home = favouritesTab(office, FREE_DESK, "Desk 1.01");
            // The booking action shows only after the row's availability has loaded.
            assertTrue(Office.settle(() -> book(home, "Desk 1.01") != null, 10000));
            // Its capacity: the number, then the word for one or for more.
            assertNotNull(Office.text(row(home, "Desk 1.01"), "1 person"));
            book(home, "Desk 1.01").performClick();
            // This is ISO year-month-day text, matched against the stored booking.
            String day = LocalDate.now().toString();
            assertTrue(Office.settle(() -> office.get("mrdb-service/api/desk-bookings").contains(FREE_DESK), 10000));
            String booked = office.get("mrdb-service/api/desk-bookings");
            assertTrue(booked, booked.contains(day));
            // This is the confirmation text the app shows after this booking.
            assertTrue(Office.settle(() -> Office.text(home, "Room booked.") != null, 5000));
            // After booking, the row no longer offers the action.
            assertTrue(Office.settle(() -> book(home, "Desk 1.01") == null, 5000));
        } finally {
            // These run even when a check fails, so the desk is left free and unfavoured for later
            // runs against the same backend.
            office.call("DELETE", "mrdb-service/api/favorites/" + FREE_DESK, null);
            cancel(office, "desk-bookings", FREE_DESK);
        }
    }

    /** A favourite room's row opens the route to it, its details, and its quick booking, which books it. */
    @Test
    public void aFavouriteRoomsRowOpensItsRouteAndDetailsAndBooksIt() throws Exception {
        Office office = new Office();
        try {
            Activity home = favouritesTab(office, ROOM, "Room Anchor");
            // This is the row's route action. Its target list carries the room first.
            row(home, "Room Anchor").findViewById(R.id.card_row1).performClick();
            Activity route = Office.follow(home, 3000);
            assertEquals(CommonMapActivity.class, route.getClass());
            ArrayList<PoiDetailsUiModel> target = route.getIntent().getParcelableArrayListExtra("EXTRA_POI_DETAILS_UI_MODEL_LIST");
            assertEquals("Room Anchor", target.get(0).getName());

            // A tap on the row itself, not on one of its actions, opens the details.
            row(home, "Room Anchor").performClick();
            // Home stays the handle for the following steps; the opened activities are only
            // checked.
            Activity details = Office.follow(home, 3000);
            assertEquals(PoiDetailsActivity.class, details.getClass());
            assertNotNull(Office.text(details, "Room Anchor"));

            // Free now: the row's booking action opens the quick booking.
            assertTrue(Office.settle(() -> book(home, "Room Anchor") != null, 10000));
            assertNotNull(Office.text(row(home, "Room Anchor"), "4 people"));
            book(home, "Room Anchor").performClick();
            Activity quick = Office.follow(home, 3000);
            assertEquals(QuickMeetingRoomBookingActivity.class, quick.getClass());
            // The booking fragment can sit under a child fragment manager, which find also
            // searches.
            find(((FragmentActivity) quick).getSupportFragmentManager(), MeetingRoomFragment.class).getBinding().bookButton.performClick();
            assertTrue(Office.settle(() -> office.get("mrdb-service/api/meeting-room-bookings").contains(ROOM), 10000));
        } finally {
            office.call("DELETE", "mrdb-service/api/favorites/" + ROOM, null);
            // The booking made by the quick booking is cancelled even when a check fails.
            cancel(office, "meeting-room-bookings", ROOM);
        }
    }

    /** A favourite added on a POI's details (from its marker on the map tab) shows in the favourites tab. */
    @Test
    public void aFavouriteAddedOnAPoisDetailsShowsInTheList() throws Exception {
        Office office = new Office();
        FragmentActivity home = (FragmentActivity) office.start();
        // The bottom bar's Map item, then the marker of the plan's first bookable POI.
        ((BottomNavigationView) home.findViewById(R.id.navigation_my_projects).getParent().getParent()).setSelectedItemId(R.id.navigation_my_projects);
        // This is a one-element array so the lambda below can set it.
        MarkerLayer[] markers = new MarkerLayer[1];
        assertTrue(Office.settle(() -> {
            MapFragment map = find(home.getSupportFragmentManager(), MapFragment.class);
            if (map == null || map.getView() == null) return false;
            // The last marker layer on the map is kept.
            for (MapLayer layer : map.getBinding().mapView.getLayers()) if (layer instanceof MarkerLayer) markers[0] = (MarkerLayer) layer;
            // This waits until the marks have loaded, not only the layer.
            return markers[0] != null && markers[0].marks != null && !markers[0].marks.isEmpty();
        }, 15000));
        MapFragment map = find(home.getSupportFragmentManager(), MapFragment.class);
        // The same index picks the POI from the loaded floors and clicks its mark. With no
        // bookable POI, get throws an index error.
        int marker = 0;
        while (!map.getLoadedFloors().get(marker).getBookable()) marker++;
        PoiDetailsUiModel poi = map.getLoadedFloors().get(marker);
        // The favourite is removed first, so the star press adds it rather than finding it already
        // there.
        if (office.get("mrdb-service/api/favorites").contains(poi.getId())) office.call("DELETE", "mrdb-service/api/favorites/" + poi.getId(), null);
        try {
            markers[0].clickListener.onMarkClicked(marker);
            assertTrue(Office.settle(() -> map.getDetailsDialog() != null && map.getDetailsDialog().getDialog() != null, 5000));
            // The dialog's first button opens the POI's details; their star adds the favourite.
            button(map.getDetailsDialog().getDialog().getWindow().getDecorView()).performClick();
            FragmentActivity details = (FragmentActivity) Office.follow(home, 5000);
            find(details.getSupportFragmentManager(), PoiDetailsFragment.class).binding.favouriteButton.performClick();
            assertTrue(Office.settle(() -> office.get("mrdb-service/api/favorites").contains(poi.getId()), 10000));

            // The same home activity is used; the check waits up to 15 s for the new row.
            home.findViewById(R.id.navigation_settings).performClick();
            assertTrue(Office.settle(() -> row(home, poi.getName()) != null, 15000));
        } finally {
            // This runs only if the favourite exists, so a failure before the star leaves nothing
            // to delete.
            if (office.get("mrdb-service/api/favorites").contains(poi.getId())) office.call("DELETE", "mrdb-service/api/favorites/" + poi.getId(), null);
        }
    }

    /**
     * This is a depth-first search for the first shown Button. Views that are not groups end the
     * loop at once.
     */
    static Button button(View view) {
        if (view instanceof Button && view.isShown()) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
