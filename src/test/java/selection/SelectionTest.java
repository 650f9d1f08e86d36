/*
 * Robolectric tests of the choice of project, site, building and floors, run against the shared
 * WorkspaceServer. Before each test, setUp writes the signed-in state: it installs the key store,
 * stores a server-issued token and sets the consent and logged-in flags. A test either drives a
 * screen or seeds the preferences that earlier screens write (projectPicked, SELECTED_SITE_ID and
 * so on) so it can start mid-flow. Each driven screen is built with setup(), waits until the
 * server's answer fills its list, asserts the row texts, taps a row, then checks the stored
 * preference and the class of the activity started next. The last test seeds every choice and
 * checks that the splash screen goes straight to home.
 */
package selection;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity;
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.BuildingSelectionActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.RalsaViaActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity;
import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import app.booking2.PreferenceKey;
import app.projectselection2.ProjectSelectionState;
import app.secure.EncryptedSecureStorageWrapper;
import backend.WorkspaceServer;
import calendar.Analytics;
import keystore.AndroidKeyStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static selection.Screens.await;
import static selection.Screens.list;
import static selection.Screens.nextStarted;
import static selection.Screens.rows;
import static selection.Screens.tapRow;

/**
 * Picking a project, a site, a building and floors after sign-in, against the stand-in backend;
 * each choice is stored and the next start goes straight to home.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    /**
     * The ids the server's project, site, building and two floors carry; the tests compare them
     * with what the screens store.
     */
    static final String PROJECT = "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001";
    static final String SITE = "0b6f3d7e-1c2a-4d5e-9f10-ab0000000001";
    static final String BUILDING = "0b6f3d7e-1c2a-4d5e-9f10-bb0000000001";
    static final String GROUND_FLOOR = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000001";
    static final String FIRST_FLOOR = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000002";

    /**
     * Set on each setUp from WorkspaceServer.shared().
     */
    static WorkspaceServer server;

    /** The state that sign-in leaves: consents given, logged in, a token the server issued. */
    static void signedIn() throws Exception {
        // Installed first, before the token is written to the encrypted storage below.
        AndroidKeyStoreStandIn.install();
        server = WorkspaceServer.shared();
        EncryptedSecureStorageWrapper.INSTANCE.setToken(server.issueToken());
        // The three consent flags and the logged-in flag are all set to true.
        for (PreferenceKey key : Arrays.asList(PreferenceKey.IS_TERMS_ACCEPTED, PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED,
                PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED, PreferenceKey.IS_LOGGED_IN)) {
            Analytics.preferences().putBoolean(key, true);
        }
        Analytics.setRedirectToLogin(true);
    }

    /**
     * Reads a stored string, used to check the ids the screens save.
     */
    static String pref(PreferenceKey key) {
        return Analytics.preferences().getString(key);
    }

    @Before
    public void setUp() throws Exception {
        signedIn();
    }

    @Test
    public void pickingAProjectStoresItAndOpensSiteSelection() throws Exception {
        // Searches made in another project are forgotten with a new choice.
        Analytics.preferences().putRecentSearches(new HashSet<>(Collections.singletonList(new kotlin.Pair<>("poi-1", "Desk 1"))));
        assertFalse(Analytics.preferences().getRecentSearches().isEmpty());
        Activity screen = Robolectric.buildActivity(ProjectSelectionActivity.class).setup().get();
        RecyclerView list = list(screen);
        // The adapter only gains items once the server's answer has reached the main looper.
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("Harbour Office"), rows(list));
        tapRow(list, "Harbour Office");
        assertTrue(Analytics.preferences().getBoolean(PreferenceKey.IS_PROJECT_SELECTED));
        assertEquals(PROJECT, pref(PreferenceKey.SELECTED_PROJECT_UUID));
        assertTrue(Analytics.preferences().getRecentSearches().isEmpty());
        assertEquals(SiteSelectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The project screen finishes itself after starting site selection.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFromTheSiteListAndTheSameProjectAgainListsItsSitesAgain() throws Exception {
        // The first pass opens project selection with a plain intent. The second pass reuses the
        // intent that the back press started, so it follows the path a user would take.
        Intent projectList = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProjectSelectionActivity.class);
        // The same project is picked twice. Each pass must list its one site again.
        for (int pick = 0; pick < 2; pick++) {
            Activity projects = Robolectric.buildActivity(ProjectSelectionActivity.class, projectList).setup().get();
            await(() -> list(projects).getAdapter().getItemCount() > 0);
            tapRow(list(projects), "Harbour Office");
            Activity sites = Robolectric.buildActivity(SiteSelectionActivity.class, nextStarted()).setup().get();
            // The exact count of 1, rather than at least 1, makes the wait time out if the second
            // pass shows no site or shows the site twice.
            await(() -> list(sites).getAdapter().getItemCount() == 1);
            assertEquals(Collections.singletonList("Harbour"), rows(list(sites)));
            // A back press on the site list is expected to start project selection, as the
            // assertion below checks.
            sites.onBackPressed();
            projectList = nextStarted();
            assertEquals(ProjectSelectionActivity.class.getName(), projectList.getComponent().getClassName());
        }
    }

    /**
     * Writes the two values that a project pick stores, so a test can begin at site selection.
     */
    static void projectPicked() {
        Analytics.preferences().putBoolean(PreferenceKey.IS_PROJECT_SELECTED, true);
        Analytics.preferences().putString(PreferenceKey.SELECTED_PROJECT_UUID, PROJECT);
    }

    @Test
    public void pickingASiteStoresItAndOpensBuildingSelection() throws Exception {
        projectPicked();
        Activity screen = Robolectric.buildActivity(SiteSelectionActivity.class).setup().get();
        RecyclerView list = list(screen);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("Harbour"), rows(list));
        tapRow(list, "Harbour");
        // The site's id is stored as a string under SELECTED_SITE_ID.
        assertEquals(SITE, pref(PreferenceKey.SELECTED_SITE_ID));
        assertEquals(BuildingSelectionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pickingABuildingStoresItAndOpensFloorSelection() throws Exception {
        projectPicked();
        // The site chosen on the previous screen, which the building screen needs to load its
        // list.
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SITE);
        Activity screen = Robolectric.buildActivity(BuildingSelectionActivity.class).setup().get();
        RecyclerView list = list(screen);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("Quay Building"), rows(list));
        tapRow(list, "Quay Building");
        assertEquals(BUILDING, pref(PreferenceKey.SELECTED_BUILDING_ID));
        // After a building is picked, RalsaViaActivity opens; it is the floor screen used by
        // floorScreen.
        assertEquals(RalsaViaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The building screen leaves the project with its sites, buildings and floors loaded. */
    static Activity floorScreen() throws Exception {
        // The same seed as the building test, so the building screen can load its list.
        projectPicked();
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SITE);
        Activity buildings = Robolectric.buildActivity(BuildingSelectionActivity.class).setup().get();
        await(() -> list(buildings).getAdapter().getItemCount() > 0);
        tapRow(list(buildings), "Quay Building");
        // The floor screen is built from the intent the building tap started, so it gets whatever
        // extras that screen passed. It is returned without waiting, since the floors are already
        // loaded.
        return Robolectric.buildActivity(RalsaViaActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void pickingAFloorStoresItAndOpensHome() throws Exception {
        Activity screen = floorScreen();
        RecyclerView list = list(screen);
        // Order matters: the ground floor row comes before the first floor row.
        assertEquals(Arrays.asList("Ground floor", "First floor"), rows(list));
        // The done menu item stays hidden until a floor is tapped.
        assertFalse(shadowMenuDone(screen).isVisible());
        tapRow(list, "Ground floor");
        MenuItem done = shadowMenuDone(screen);
        assertTrue(done.isVisible());
        // Clicking the menu item goes through the activity's options-item handling, as a real tap
        // on the action would.
        org.robolectric.Shadows.shadowOf(screen).clickMenuItem(R.id.action_done_setting);
        // Only the tapped floor's id is stored in the set.
        assertEquals(new HashSet<>(Collections.singletonList(GROUND_FLOOR)), Analytics.preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID));
        assertTrue(Analytics.preferences().getBoolean(PreferenceKey.IS_FLOOR_SELECTED));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    static MenuItem shadowMenuDone(Activity screen) {
        // Idles first so that any menu update already posted to the main looper has run before the
        // item is read.
        ShadowLooper.idleMainLooper();
        android.view.Menu menu = org.robolectric.Shadows.shadowOf(screen).getOptionsMenu();
        return menu.findItem(R.id.action_done_setting);
    }

    @Test
    public void theNextStartGoesStraightToHome() throws Exception {
        // Seeds every choice the selection screens store, ending with IS_FLOOR_SELECTED.
        projectPicked();
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SITE);
        Analytics.preferences().putString(PreferenceKey.SELECTED_BUILDING_ID, BUILDING);
        Analytics.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Collections.singletonList(GROUND_FLOOR)));
        Analytics.preferences().putBoolean(PreferenceKey.IS_FLOOR_SELECTED, true);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Moves the main looper clock forward one second, so that work the splash posted with a
        // delay of up to that long can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A one-element array lets the lambda keep the intent it consumed, since nextStarted
        // removes it from the queue and a lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // The selected project is restored from the stored UUID into ProjectSelectionState by the
        // time home is started.
        assertEquals(PROJECT, ProjectSelectionState.INSTANCE.getSelectedProjectOrNull().getId());
    }
}
