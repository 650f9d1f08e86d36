/*
 * Robolectric tests of KioskRalsaViaActivity, the floor screen of kiosk and PCA devices. Each test
 * signs in and picks the project through SelectionTest, then sets the app mode, which
 * WSAApplication keeps for the process; an @After hook puts it back to NORMAL. The kiosk test
 * reads the fragment's site, building and floor list and checks that back does not finish the
 * screen. It then picks a floor, checks the location row's rooms, selects the done menu item, and
 * checks the stored choices and the HomeActivity launch. The PCA test checks that no floor list
 * shows and that done still stores the building.
 */
package selection;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.WSAApplication;
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.KioskRalsaViaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.binding.FragmentRalsaViaBinding;
import app.booking2.PreferenceKey;
import app.projectselection2.ProjectSelectionState;
import app.ralsavia.RalsaViaFragment2;
import calendar.Analytics;
import res.AppMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selection.Screens.await;
import static selection.Screens.nextStarted;
import static selection.Screens.rows;
import static selection.Screens.tapRow;

/** The kiosk's floor screen: the kiosk's one floor of the project's site and building; no way back. */
@RunWith(RobolectricTestRunner.class)
public class KioskFloorTest {

    /** The options menu as the screen builds and prepares it (its own menu and the fragment's part). */
    private static android.view.Menu optionsMenu(Activity screen) {
        // The menu is created and then prepared, the same two steps the framework runs, so items
        // get the visibility their prepare code sets.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(screen);
        screen.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        screen.onPreparePanel(android.view.Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** The mode is app-wide state that outlives a test. */
    @org.junit.After
    public void normalMode() {
        // Without the reset, a KIOSK or PCA mode set here would carry into later tests.
        WSAApplication.Companion.setMode(AppMode.NORMAL);
    }

    @Test
    public void theKioskPicksOneFloorStoresItAndOpensHomeAndCannotGoBack() throws Exception {
        SelectionTest.signedIn();
        // As kiosk sign-in leaves it: kiosk mode stored, the project chosen.
        Analytics.preferences().set(PreferenceKey.APP_MODE, "KIOSK");
        WSAApplication.Companion.setMode(AppMode.KIOSK);
        SelectionTest.projectPicked();
        // Marking the project loaded lets the screen use ProjectSelectionState's project instead
        // of waiting for a load.
        ProjectSelectionState.INSTANCE.setLoaded(true);
        Activity screen = Robolectric.buildActivity(KioskRalsaViaActivity.class).setup().get();
        RalsaViaFragment2 fragment = (RalsaViaFragment2) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().getFragments().get(0);
        FragmentRalsaViaBinding view = fragment.getBinding();
        RecyclerView floors = view.floorsListView;
        // Screens.await polls until the floor adapter has rows.
        await(() -> floors.getAdapter().getItemCount() > 0);
        assertEquals("Harbour", view.siteName.getText().toString());
        assertEquals("Quay Building", view.buildingName.getText().toString());
        assertEquals(Arrays.asList("Ground floor", "First floor"), rows(floors));
        // The select-all box is not shown for the kiosk's single floor.
        assertFalse(view.selectAllCheckBox.isShown());

        screen.onBackPressed();
        // Back is ignored: the screen keeps running.
        assertFalse(screen.isFinishing());

        tapRow(floors, "First floor");
        // The location row lists the floor's meeting rooms and kiosks to pick from.
        await(() -> {
            // The click is repeated on each poll because the floor's rooms may not have loaded
            // yet. Each attempt reads the next activity started for a result and compares its item
            // list.
            view.poiItem.performClick();
            return Collections.singletonList("Room Anchor").equals(shadowOf(screen).getNextStartedActivityForResult()
                    .intent.getStringArrayListExtra("EXTRA_ITEMS_LIST"));
        });
        // Done is looked up in the menu built by optionsMenu, as the toolbar would build it.
        android.view.MenuItem done = optionsMenu(screen).findItem(R.id.menuDone);
        assertTrue(done.isVisible());
        // Selecting done stores the floor flag, the site, the building and a one-item floor set,
        // then starts HomeActivity.
        screen.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, done);
        assertTrue(Analytics.preferences().getBoolean(PreferenceKey.IS_FLOOR_SELECTED));
        assertEquals(SelectionTest.SITE, SelectionTest.pref(PreferenceKey.SELECTED_SITE_ID));
        assertEquals(SelectionTest.BUILDING, SelectionTest.pref(PreferenceKey.SELECTED_BUILDING_ID));
        assertEquals(new HashSet<>(Collections.singletonList(SelectionTest.FIRST_FLOOR)),
                Analytics.preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** On a PCA device the screen lists no floors: a site and building are enough for done. */
    @Test
    public void aPcaDeviceChoosesSiteAndBuildingOnly() throws Exception {
        // No APP_MODE preference is stored here; only the in-memory mode is set to PCA, after the
        // project is marked loaded.
        SelectionTest.signedIn();
        SelectionTest.projectPicked();
        ProjectSelectionState.INSTANCE.setLoaded(true);
        WSAApplication.Companion.setMode(AppMode.PCA);
        Activity screen = Robolectric.buildActivity(KioskRalsaViaActivity.class).setup().get();
        RalsaViaFragment2 fragment = (RalsaViaFragment2) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().getFragments().get(0);
        FragmentRalsaViaBinding view = fragment.getBinding();
        // Waits until the building name shows, which means the project's site and building have
        // been bound.
        await(() -> "Quay Building".contentEquals(view.buildingName.getText()));
        // The floor list is not shown in PCA mode, yet done is visible and stores the building.
        assertFalse(view.floorsListView.isShown());
        android.view.MenuItem done = optionsMenu(screen).findItem(R.id.menuDone);
        assertTrue(done.isVisible());
        screen.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, done);
        assertEquals(SelectionTest.BUILDING, SelectionTest.pref(PreferenceKey.SELECTED_BUILDING_ID));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
