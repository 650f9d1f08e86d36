package map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment;
import com.rensabex.li.interactworkspace.maplibrary.MapView;
import com.rensabex.li.interactworkspace.mapfilters.ui.activity.FilterMapScreenActivity;
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.filtermap.FilterMapFragment;
import app.maplayer.Bounds;
import app.maplayer.FloorMapLayer;
import app.maplayer.MapLayer;
import app.maplayer.MarkerLayer;
import app.poi.model3.PoiDetailsUiModel;
import app.projectselection2.ProjectSelectionState;
import positioning.BribeLorStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map tab: the chosen floor's plan with its POIs, a POI's dialog, the floor picker, the filters and the user's position. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    private FragmentActivity home;
    private MapFragment map;

    @Before
    public void openTheMapTab() throws Exception {
        // Granted before sign-in starts, so no permission request interrupts the flow and
        // positioning can report fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        SignedIn.start();
        // The splash goes on to the home screen.
        SignedIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Robolectric only records starts and never launches them, so the splash's intent is built
        // here into the real activity, extras included.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The bottom bar's Map item pressed.
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(2131362562))
                .setSelectedItemId(R.id.navigation_my_projects);
        // The tab's fragment may exist before its view does. mapFragment() skips it until the view
        // is there.
        SignedIn.waitFor(() -> mapFragment() != null);
        map = mapFragment();
        // Markers appear only after the plan and its POIs have loaded, and every test here relies
        // on that.
        SignedIn.waitFor(() -> markers() != null && markers().marks != null && !markers().marks.isEmpty());
    }

    private MapFragment mapFragment() {
        // Searches only one level of child fragments under each top-level fragment. A MapFragment
        // nested deeper is not found.
        for (Fragment host : home.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : host.getChildFragmentManager().getFragments()) {
                if (tab instanceof MapFragment && tab.getView() != null) return (MapFragment) tab;
            }
        }
        return null;
    }

    private MarkerLayer markers() {
        // Returns the first marker layer, or null before the map has added one.
        for (MapLayer layer : map.getBinding().mapView.getLayers()) if (layer instanceof MarkerLayer) return (MarkerLayer) layer;
        return null;
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (PoiDetailsUiModel poi : map.getLoadedFloors()) names.add(poi.getName());
        // Sorted by name so comparisons with List.of(...) do not depend on load order.
        names.sort(null);
        return names;
    }

    private int index(String name) {
        // The loaded POIs and the marker layer's marks and markBounds share one index, which
        // mark() and the tap test rely on.
        for (int i = 0; i < map.getLoadedFloors().size(); i++) if (map.getLoadedFloors().get(i).getName().equals(name)) return i;
        throw new AssertionError("no POI " + name);
    }

    private PointF mark(String name) {
        return (PointF) markers().marks.get(index(name));
    }

    /** Every marker lies on the 300 x 300 px plan, the named POI's where its position puts it (y counted up from the bottom edge). */
    private void assertMarkedOnThePlan(String name, float x, float y) {
        for (Object m : markers().marks) {
            PointF at = (PointF) m;
            assertTrue(at.toString(), at.x >= 0 && at.x <= 300 && at.y >= 0 && at.y <= 300);
        }
        // The 2 px tolerance absorbs rounding in the geo-to-pixel conversion.
        assertEquals(x, mark(name).x, 2f);
        assertEquals(y, mark(name).y, 2f);
    }

    @Test
    public void theGroundFloorsPoisAreMarkedAndATapOpensThePoisDialog() throws Exception {
        assertEquals("Ground floor", map.getBinding().pagerView.getText().toString());
        assertEquals(List.of("Coffee Corner", "Desk 0.01", "Desk 0.02", "Focus Pod", "Room Lighthouse"), shown());
        assertMarkedOnThePlan("Room Lighthouse", 200f, 200f);
        // A POI drawn as a polygon is placed at its centre: this square is centred on the room.
        PointF centre = map.getGetPoisViewModel().geoToPointF("POLYGON((5.46974 51.44164, 5.46976 51.44164, 5.46976 51.44166, 5.46974 51.44166))");
        // The square spans 5.46974 to 5.46976 and 51.44164 to 51.44166, so its centre 5.46975,
        // 51.44165 maps to 200, 200, like the room's marker.
        assertEquals(200f, centre.x, 2f);
        assertEquals(200f, centre.y, 2f);
        MapView view = map.getBinding().mapView;
        // Drawn once before markBounds is read. Math.max(1, ...) keeps createBitmap from throwing
        // on an unmeasured view of zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
        // The desks' markers overlap the room's at this zoom: tapped inside its lower right corner, which none covers.
        Bounds room = markers().markBounds.get(index("Room Lighthouse"));
        // Two pixels inside the corner keep the touch within the room's bounds despite rounding.
        float[] at = {room.right - 2, room.bottom - 2};
        long now = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart read as a tap, not a drag or a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        SignedIn.waitFor(() -> map.getDetailsDialog() != null && map.getDetailsDialog().getDialog() != null);
        assertTrue(SignedIn.texts(map.getDetailsDialog().getDialog().getWindow().getDecorView()).contains("Room Lighthouse"));
    }

    private void pickFloor(String id) {
        // The picker screen is never built. Its request is taken from the queue and answered
        // directly with RESULT_OK and the chosen FLOOR_ID.
        map.getBinding().actionButton.performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("FLOOR_ID", id));
    }

    @Test
    public void anotherFloorPickedShowsThatFloorsPois() throws Exception {
        pickFloor(SignedIn.FIRST);
        SignedIn.waitFor(() -> shown().contains("Room Anchor"));
        assertEquals("First floor", map.getBinding().pagerView.getText().toString());
        assertEquals(List.of("Desk 1.01", "Desk 1.02", "Room Anchor"), shown());
        assertMarkedOnThePlan("Desk 1.01", 120f, 120f);
    }

    /** On the filter screen: the meeting rooms' and the desks' options picked, then Apply. */
    private void applyFilters(int rooms, int desks) throws Exception {
        map.getBinding().optionsButton.performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        // Built from the exact request intent, so the filter screen sees the extras the map
        // passed.
        FragmentActivity filterScreen = Robolectric.buildActivity(FilterMapScreenActivity.class, asked).setup().get();
        FilterMapFragment filters = (FilterMapFragment) filterScreen.getSupportFragmentManager().getFragments().get(0);
        // The screen loads the project's filters the first time only; after an Apply they come from the store.
        SignedIn.waitFor(() -> ProjectSelectionState.INSTANCE.getStore().isFiltersInitialized() || filters.getPoisLoaded() && filters.getNeighbourhoodsLoaded());
        filters.setSelectedMeetingRoomIndex(rooms);
        filters.setSelectedDeskIndex(desks);
        filters.getBinding().applyButton.performClick();
        // The result carries no extras, so the applied filters reach the map some other way than
        // through this intent.
        shadow.receiveResult(asked, shadowOf(filterScreen).getResultCode(), new Intent());
    }

    /** A facility ticked on the filter screen keeps the POIs of that type (with the desks and rooms). */
    @Test
    public void aFacilityPickedOnTheFilterScreenKeepsItsPois() throws Exception {
        // ProjectSelectionState.INSTANCE outlives each test. A fresh store makes the first visit
        // load the project's filters, and the finally block resets it for the tests that follow.
        ProjectSelectionState.INSTANCE.setStore(new app.map.filters.MapFilters());
        ShadowActivity shadow = shadowOf(home);
        try {
            // The screen lists the facility types that an earlier Apply stored: applied once, then "Coffee" ticked.
            for (int visit = 0; visit < 2; visit++) {
                map.getBinding().optionsButton.performClick();
                Intent asked = shadow.getNextStartedActivityForResult().intent;
                FragmentActivity filterScreen = Robolectric.buildActivity(FilterMapScreenActivity.class, asked).setup().get();
                FilterMapFragment filters = (FilterMapFragment) filterScreen.getSupportFragmentManager().getFragments().get(0);
                androidx.recyclerview.widget.RecyclerView facilities = filters.getBinding().facilitiesList;
                boolean stored = visit == 1;
                // On the second visit the stored facility types fill the list, four here. The
                // first visit waits for the loads instead.
                SignedIn.waitFor(() -> stored ? facilities.getAdapter().getItemCount() == 4 : filters.getPoisLoaded() && filters.getNeighbourhoodsLoaded());
                // Measured and laid out by hand so the RecyclerView creates child rows to search.
                // 1000 x 2000 leaves room for every row.
                facilities.measure(0, 0);
                facilities.layout(0, 0, 1000, 2000);
                // Runs only on the second visit. The first visit just applies, which stores the
                // types.
                for (int i = 0; stored && i < facilities.getChildCount(); i++) {
                    if (SignedIn.texts(facilities.getChildAt(i)).contains("Coffee")) facilities.getChildAt(i).performClick();
                }
                filters.getBinding().applyButton.performClick();
                shadow.receiveResult(asked, shadowOf(filterScreen).getResultCode(), new Intent());
            }
            SignedIn.waitFor(() -> shown().equals(List.of("Coffee Corner", "Desk 0.01", "Desk 0.02", "Room Lighthouse")));
        } finally {
            ProjectSelectionState.INSTANCE.setStore(new app.map.filters.MapFilters());
        }
    }

    /** A desk with a stored booking now reads as fully booked in its dialog (its use on the floor loaded). */
    @Test
    public void aDeskBookedNowReadsFullyBooked() throws Exception {
        // Booked before the floor is picked, so the first-floor load already includes it.
        SignedIn.bookNow("desk-bookings", "0b6f3d7e-1c2a-4d5e-9f10-ff0000000003");
        pickFloor(SignedIn.FIRST);
        SignedIn.waitFor(() -> shown().contains("Desk 1.01"));
        markers().clickListener.onMarkClicked(index("Desk 1.01"));
        SignedIn.waitFor(() -> map.getDetailsDialog() != null && map.getDetailsDialog().getDialog() != null);
        assertTrue(SignedIn.texts(map.getDetailsDialog().getDialog().getWindow().getDecorView()).contains("Fully booked"));
    }

    @Test
    public void aFilterAppliedOnTheFilterScreenNarrowsTheMarkers() throws Exception {
        // Meeting rooms "occupied now" (option 2): the free Room Lighthouse goes.
        applyFilters(2, 0);
        SignedIn.waitFor(() -> shown().equals(List.of("Coffee Corner", "Desk 0.01", "Desk 0.02", "Focus Pod")));

        // Booked now: Room Lighthouse and Desk 0.01; free: Desk 0.02 and, on the first floor, Room Anchor.
        SignedIn.bookNow("meeting-room-bookings", SignedIn.ROOM);
        SignedIn.bookNow("desk-bookings", SignedIn.DESK);
        applyFilters(1, 1);
        List<String> free = List.of("Coffee Corner", "Desk 0.02", "Focus Pod");
        SignedIn.waitFor(() -> shown().equals(free));
        // Option 2 for both keeps only booked rooms and desks. Coffee Corner and Focus Pod stay
        // under every option tried here.
        applyFilters(2, 2);
        List<String> booked = List.of("Coffee Corner", "Desk 0.01", "Focus Pod", "Room Lighthouse");
        SignedIn.waitFor(() -> shown().equals(booked));
        applyFilters(1, 0);
        // The room filter set just before still applies after the floor change, and the free Room
        // Anchor stays with both desks.
        pickFloor(SignedIn.FIRST);
        List<String> firstFloor = List.of("Desk 1.01", "Desk 1.02", "Room Anchor");
        SignedIn.waitFor(() -> shown().equals(firstFloor));
    }

    @Test
    public void theUsersPositionIsShownOnThePlan() throws Exception {
        BribeLorStandIn.setPosition(51.44161, 5.46971, 0, 1.0f);
        SignedIn.waitFor(() -> position() != null);
        assertEquals(120f, position().x, 2f);
        // The calibration counts y up from the plan's bottom edge (y flipped by the floor's height), as for the POIs.
        assertEquals(120f, position().y, 2f);
    }

    /** Calibrated on two reference points of one meridian (the plan's left edge), a point on that meridian lands on the edge. */
    @Test
    public void aPointOnTheMeridianOfTwoReferencePointsLandsOnThePlan() throws Exception {
        // As the map calibrates a floor: its reference points (x, y on the plan; lat, lon) and the plan's height.
        map.getGetPoisViewModel().updateCalibration(List.of(new WsaReferencePointsStore("r1", 0, 0, 51.44170, 5.46965),
                new WsaReferencePointsStore("r3", 0, 300, 51.44155, 5.46965)), 300);
        PointF at = map.getGetPoisViewModel().geoToPointF("POINT(5.46965 51.44169)");
        assertEquals(0f, at.x, 2f);
        // 14 of the 15 hundred-thousandths of a degree up from the bottom reference point: y 280 counted up.
        assertEquals(280f, at.y, 2f);
    }

    private PointF position() {
        // Only a visible FloorMapLayer counts; a hidden one reads as no position yet.
        for (MapLayer layer : map.getBinding().mapView.getLayers()) {
            if (layer instanceof FloorMapLayer && layer.visible) return ((FloorMapLayer) layer).position;
        }
        return null;
    }
}
