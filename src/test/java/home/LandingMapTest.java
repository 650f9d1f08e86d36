/*
 * Drives the landing screens under Robolectric after HomeState's sign-in and home setup, and reads
 * each outcome from the activity's NavHostFragment. It uses the NavController's current
 * destination and the child fragment manager's primary navigation fragment, which is the fragment
 * showing that destination. The map tests wait with HomeState.waitFor until a MarkerLayer with at
 * least one mark is on the map view before they check anything that depends on the plan.
 */
package home;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment;
import com.rensabex.li.interactworkspace.landing.ui.activity.LandingActivity;
import com.rensabex.li.interactworkspace.landingmap.ui.activity.LandingMapActivity;
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment;

import org.junit.Test;
import app.maplayer.MarkerLayer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The landing map screen (opened from a desk booking) starts on its floor plan; the drawer home on home. */
@RunWith(RobolectricTestRunner.class)
public class LandingMapTest {

    @Test
    public void itOpensOnTheFloorPlan() throws Exception {
        HomeState.signedInAndSelected();
        HomeState.openHome();
        LandingMapActivity activity = Robolectric.buildActivity(LandingMapActivity.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so the destination, its fragment
        // and the title are in place before they are read.
        ShadowLooper.idleMainLooper();

        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Right after setup the current destination must already be the map, with no navigation
        // step taken by the test.
        assertEquals(R.id.nav_map, host.getNavController().getCurrentDestination().getId());
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof LandingMapFragment);
        // The title is read from the support action bar, so the activity must have one; without it
        // getSupportActionBar returns null and this line throws.
        assertEquals("Floor plan", activity.getSupportActionBar().getTitle().toString());

        // Once the plan has loaded, the floor's points of interest are marked on it.
        assertTrue(HomeState.waitFor(() -> ((LandingMapFragment) shown).getBinding().mapView.getLayers().stream()
                .anyMatch(layer -> layer instanceof MarkerLayer && !((MarkerLayer) layer).marks.isEmpty())));
    }

    /** Before any position fix, a tap on the location (directions) button leaves no progress dialog showing. */
    @Test
    public void theLocationButtonWithoutAPositionLeavesNoProgressShowing() throws Exception {
        HomeState.signedInAndSelected();
        HomeState.openHome();
        LandingMapActivity activity = Robolectric.buildActivity(LandingMapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        LandingMapFragment shown = (LandingMapFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The button is clicked only once the markers are there, so the tap happens on a loaded
        // plan.
        assertTrue(HomeState.waitFor(() -> shown.getBinding().mapView.getLayers().stream()
                .anyMatch(layer -> layer instanceof MarkerLayer && !((MarkerLayer) layer).marks.isEmpty())));

        shown.getBinding().locationButton.performClick();
        // Taken after the click; the cast requires the progress view's dialog to be the platform
        // AlertDialog.
        android.app.AlertDialog progress = (android.app.AlertDialog) shown.getProgressView().getAlertDialog();
        // Polled with an explicit limit of 5_000; a dialog still showing when it runs out fails
        // with the given message.
        assertTrue("the progress dialog still shows", HomeState.waitFor(() -> !progress.isShowing(), 5_000));
    }

    @Test
    public void theDrawerHomeOpensOnHomeAndItsDrawerNavigates() throws Exception {
        HomeState.signedInAndSelected();
        HomeState.openHome();
        // Unlike the map tests, no looper idling follows setup: the home destination and
        // OfficeFragment must be there as soon as setup returns.
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertEquals(R.id.nav_home, host.getNavController().getCurrentDestination().getId());
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof OfficeFragment);

        android.view.Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_side_view)).getMenu();
        // Runs the drawer item as if it were chosen, so the activity's NavigationView listener
        // must move the NavController; going to status and then back to home checks both
        // directions.
        drawer.performIdentifierAction(R.id.nav_status, 0);
        assertEquals(R.id.nav_status, host.getNavController().getCurrentDestination().getId());
        drawer.performIdentifierAction(R.id.nav_home, 0);
        assertEquals(R.id.nav_home, host.getNavController().getCurrentDestination().getId());
    }
}
