package map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import navigation.NavigationUi;

import app.floorplan.CommonMapFragment;
import app.maplayer.FloorMapLayer;
import app.maplayer.MapLayer;
import app.maplayer.MarkerLayer2;
import app.projectselection2.ProjectSelectionState;
import app.poi.model3.PoiDetailsUiModel;
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor;
import positioning.BribeLorStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Directions: the map screen opened for a POI draws, once started, the backend's route from the user's position to it. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /** The directions screen for the target, as the POI details' directions button opens it. */
    private static CommonMapFragment directionsTo(PoiDetailsUiModel target) {
        // The floor must already be known to ProjectSelectionState, so SignedIn.start() runs
        // first. A null floor fails at floor.getAttributes().
        WsaFloor floor = ProjectSelectionState.INSTANCE.findFloorById(target.getFloorUuid());
        // As the POI details' directions button opens it (PoiDetailsFragment.openMapScreen(true)).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonMapActivity.class)
                .putParcelableArrayListExtra("EXTRA_POI_DETAILS_UI_MODEL_LIST", new ArrayList<>(Collections.singletonList(target)))
                .putExtra("EXTRA_MAP_URL", floor.getAttributes().getLayout().getUrl())
                .putExtra("EXTRA_REFERENCE_POINTS", new ArrayList<>(floor.getAttributes().getLayout().getReferencePoints()))
                .putExtra("EXTRA_HEIGHT", floor.getAttributes().getLayout().getHeight().doubleValue())
                .putExtra("FLOOR_UUID", target.getFloorUuid())
                .putExtra("EXTRA_IS_POI_CLICKABLE", false)
                .putExtra("EXTRA_SHOW_DIRECTIONS", true);
        // The user has allowed the location (without it the positioning reports no position).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity screen = Robolectric.buildActivity(CommonMapActivity.class, intent).setup().get();
        // Assumes the map fragment is the first fragment the activity holds.
        return (CommonMapFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void theRouteFromThePositionToThePoiIsDrawnWhenStarted() throws Exception {
        SignedIn.start();
        CommonMapFragment map = directionsTo(SignedIn.poi("Desk 0.02"));
        FragmentActivity screen = map.requireActivity();
        SignedIn.waitFor(map::getShouldRefreshMap);
        // A fix once the plan is shown (the engine reports each new position).
        BribeLorStandIn.setPosition(51.44160, 5.46970, 0, 1.0f);
        SignedIn.waitFor(() -> map.getCurrentLocation() != null);
        assertEquals(View.VISIBLE, map.getBinding().sameFloorHint.getVisibility());
        // Same floor, so there are no floors to list on the way.
        assertEquals(0, map.getNavigationItemBaseAdapter().getItemCount());

        // Pressed to start the directions. The route layer fills only afterwards, hence the wait.
        map.getBinding().zoomOutButton.performClick();
        SignedIn.waitFor(() -> !route(map).isEmpty());
        List<PointF> route = route(map);
        // Start and end only: from the position at 100, 100 to the desk at 140, 140.
        assertEquals(2, route.size());
        // On the 300 x 300 px plan, from the position to the desk (y counted up from the bottom edge).
        assertEquals(100f, route.get(0).x, 2f);
        assertEquals(100f, route.get(0).y, 2f);
        assertEquals(140f, route.get(1).x, 2f);
        assertEquals(140f, route.get(1).y, 2f);
        assertEquals(View.GONE, map.getBinding().navigationList.getVisibility());
        // Within 3 metres of the desk the screen closes, reporting the arrival.
        // (The positioning reports at most about three fixes a second.)
        Thread.sleep(400);
        BribeLorStandIn.setPosition(51.44162, 5.46972, 0, 1.0f);
        SignedIn.waitFor(screen::isFinishing);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("EXTRA_REACHED_LOCATION", false));
    }

    /** A fix without a heading (as the positioning device gives by default) still draws the user's pointer on the plan. */
    @Test
    public void aPositionWithoutAHeadingDrawsThePointer() throws Exception {
        SignedIn.start();
        CommonMapFragment map = directionsTo(SignedIn.poi("Desk 0.02"));
        SignedIn.waitFor(map::getShouldRefreshMap);
        BribeLorStandIn.setPosition(51.44160, 5.46970, 0, 1.0f);
        SignedIn.waitFor(() -> pointer(map) != null && pointer(map).position != null);
        List<Bitmap> drawn = new ArrayList<>();
        // Records only bitmaps drawn through drawBitmap(Bitmap, float, float, Paint). An icon
        // drawn through another overload would not be recorded.
        Canvas recording = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }
        };
        // Drawn with the view's current transform, as the map view draws its layers.
        pointer(map).draw(recording, map.getBinding().mapView.transformMatrix);
        assertNotNull(pointer(map).icon);
        assertTrue("the pointer is not drawn", drawn.contains(pointer(map).icon));
    }

    private static FloorMapLayer pointer(CommonMapFragment map) {
        // Takes the first FloorMapLayer regardless of its visibility.
        for (MapLayer layer : map.getBinding().mapView.getLayers()) if (layer instanceof FloorMapLayer) return (FloorMapLayer) layer;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<PointF> route(CommonMapFragment map) {
        for (MapLayer layer : map.getBinding().mapView.getLayers()) {
            if (layer instanceof MarkerLayer2 && ((MarkerLayer2) layer).points != null) return ((MarkerLayer2) layer).points;
        }
        // An empty list rather than null lets callers wait on isEmpty().
        return Collections.emptyList();
    }

    @Test
    public void aTargetOnAnotherFloorListsTheFloorsOnTheWay() throws Exception {
        SignedIn.start();
        CommonMapFragment map = directionsTo(SignedIn.poi("Desk 1.01"));
        SignedIn.waitFor(map::getShouldRefreshMap);
        BribeLorStandIn.setPosition(51.44160, 5.46970, 0, 1.0f);
        // Two entries: the ground floor of the fix and the target's first floor.
        SignedIn.waitFor(() -> map.getNavigationItemBaseAdapter().getItemCount() == 2);
        List<?> floors = map.getNavigationItemBaseAdapter().getItems();
        assertEquals(new NavigationUi("Ground floor", 0, false), floors.get(0));
        assertEquals(new NavigationUi("First floor", 1, true), floors.get(1));
        assertEquals(View.VISIBLE, map.getBinding().differentFloorHint.getVisibility());
        assertEquals(View.GONE, map.getBinding().sameFloorHint.getVisibility());
        // Both shown in directions mode, above the start and stop buttons.
        assertTrue(map.getBinding().navigationList.isShown());
        assertTrue(map.getBinding().differentFloorHint.isShown());
    }
}
