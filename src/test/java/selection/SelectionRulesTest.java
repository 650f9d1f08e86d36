/*
 * Robolectric tests that drive the project, site, building, floor and splash screens against the
 * local workspace server, checking what each screen lists, what it stores in preferences and which
 * screen it starts next. setUp signs in before every test, so each test starts from a session the
 * server accepts unless the test replaces the token itself. Tests that change the server's data
 * set first keep the original JSON and put it back in a finally block, so later tests in the same
 * process see the full data again.
 */
package selection;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator;
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption;
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject;
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.RalsaViaActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity;
import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.booking2.PreferenceKey;
import app.booking2.Resource;
import app.booking2.ResultStatus;
import app.repository.wsa.WsaRepository;
import app.secure.EncryptedSecureStorageWrapper;
import backend.WorkspaceServer;
import calendar.Analytics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static selection.Screens.await;
import static selection.Screens.list;
import static selection.Screens.nextStarted;
import static selection.Screens.rows;
import static selection.Screens.tapRow;

/** The rules the selection rests on: empty and refused project lists, the filter, what a new choice resets, the start's checks. */
@RunWith(RobolectricTestRunner.class)
public class SelectionRulesTest {

    @Before
    public void setUp() throws Exception {
        SelectionTest.signedIn();
    }

    /** The stand-in's data set, to take projects or floors away for one test (put back after). */
    private static JsonObject data() throws Exception {
        // The field is read by reflection because it is not public and this test lives in another
        // package; the JsonObject returned is the live one the server answers from, so replacing
        // an array in it changes what later requests return.
        Field field = WorkspaceServer.class.getDeclaredField("data");
        field.setAccessible(true);
        return (JsonObject) field.get(SelectionTest.server);
    }

    @Test
    public void withNoProjectsTheListStaysEmptyAndNothingIsStored() throws Exception {
        // The original array is held so that the finally block can restore it even when an
        // assertion fails.
        JsonArray projects = data().getAsJsonArray("projects");
        data().add("projects", new JsonArray());
        try {
            Activity screen = Robolectric.buildActivity(ProjectSelectionActivity.class).setup().get();
            // An empty list can't be awaited with a count above zero, so the test instead idles
            // one second of looper time, sleeps half a second of real time for the background call
            // to finish, then idles again to run the posted results before asserting.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertEquals(0, list(screen).getAdapter().getItemCount());
            assertFalse(Analytics.preferences().getBoolean(PreferenceKey.IS_PROJECT_SELECTED));
            // A null next intent means the empty result neither advanced to site selection nor
            // went back to sign-in.
            assertNull(nextStarted());
        } finally {
            data().add("projects", projects);
        }
    }

    /** The row's mark of the chosen project (its id in the row layout). */
    private static int projectMark(String stored) throws Exception {
        // Passing null stores no project, which must leave the first row unmarked; the second call
        // stores the id of the project expected in that row.
        Analytics.preferences().putString(PreferenceKey.SELECTED_PROJECT_UUID, stored);
        Activity screen = Robolectric.buildActivity(ProjectSelectionActivity.class).setup().get();
        RecyclerView list = list(screen);
        // Waiting for at least one adapter item is needed because the projects arrive
        // asynchronously; getChildAt(0) would otherwise find no row.
        await(() -> list.getAdapter().getItemCount() > 0);
        rows(list);
        return list.getChildAt(0).findViewById(2131362844).getVisibility();
    }

    @Test
    public void theStoredProjectIsMarkedInTheList() throws Exception {
        assertEquals(android.view.View.GONE, projectMark(null));
        assertEquals(android.view.View.VISIBLE, projectMark(SelectionTest.PROJECT));
    }

    @Test
    public void aSessionTheServerRefusesSendsTheUserBackToSignIn() throws Exception {
        // The server accepts only bearer tokens it issued itself and answers 401 to this one,
        // which the app must turn into a return to sign-in.
        EncryptedSecureStorageWrapper.INSTANCE.setToken("expired-session");
        Robolectric.buildActivity(ProjectSelectionActivity.class).setup();
        // A one-element array holds the intent because the lambda passed to await can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Resource<Object> projects(WsaFilterOption filter) throws Exception {
        // getProjects is a suspend function, so runBlocking supplies the coroutine scope and
        // continuation, with c passed as its last argument; the untyped result is cast to
        // Resource<Object> for the assertions.
        return (Resource<Object>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new WsaRepository(0).getProjects(null, filter, null, c));
    }

    @Test
    public void theProjectFilterNarrowsTheListAndAnEmptyFilterIsRefusedUnasked() throws Exception {
        // LIKE is a case-insensitive substring match in the server, so "Harbour" finds exactly one
        // project, while EQ with an unknown name yields an empty, not failed, result.
        Resource<Object> matching = projects(new WsaFilterOption("name", WsaComparisonOperator.LIKE, "Harbour"));
        assertEquals(1, ((List<WsaProject>) matching.getData()).size());
        Resource<Object> other = projects(new WsaFilterOption("name", WsaComparisonOperator.EQ, "Elsewhere"));
        assertEquals(0, ((List<WsaProject>) other.getData()).size());
        // An empty filter value must come back with ERROR status rather than an empty list.
        Resource<Object> empty = projects(new WsaFilterOption("name", WsaComparisonOperator.EQ, ""));
        assertEquals(ResultStatus.ERROR, empty.getStatus());
    }

    @Test
    public void anotherSiteForgetsTheBuildingTheSameSiteKeepsIt() throws Exception {
        SelectionTest.projectPicked();
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SelectionTest.SITE);
        Analytics.preferences().putString(PreferenceKey.SELECTED_BUILDING_ID, SelectionTest.BUILDING);
        Activity screen = Robolectric.buildActivity(SiteSelectionActivity.class).setup().get();
        RecyclerView sites = list(screen);
        await(() -> sites.getAdapter().getItemCount() > 0);
        tapRow(sites, "Harbour");
        // Tapping a site while that same site is stored keeps the stored building.
        assertEquals(SelectionTest.BUILDING, SelectionTest.pref(PreferenceKey.SELECTED_BUILDING_ID));

        // Changing the stored site to one that isn't in the list makes the next tap on Harbour a
        // change of site: the site id is rewritten and the building is cleared to an empty string.
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, "another-site");
        tapRow(sites, "Harbour");
        assertEquals(SelectionTest.SITE, SelectionTest.pref(PreferenceKey.SELECTED_SITE_ID));
        assertEquals("", SelectionTest.pref(PreferenceKey.SELECTED_BUILDING_ID));
    }

    /** Once the project's details are held, the building list comes from them without a call. */
    @Test
    public void heldProjectDetailsFillTheBuildingListWithoutTheServer() throws Exception {
        ChangeLocationTest.selected();
        // Turning the redirect off and setting a token the server refuses means any server call
        // would fail without leaving the screen, so a filled list and no started screen show the
        // buildings came from details already held.
        Analytics.setRedirectToLogin(false);
        EncryptedSecureStorageWrapper.INSTANCE.setToken("expired-session");
        Activity screen = Robolectric.buildActivity(com.rensabex.li.interactworkspace.ralsavia.ui.activity.BuildingSelectionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("Quay Building"), rows(list(screen)));
        assertNull(nextStarted());
    }

    @Test
    public void aStoredSiteOutsideTheHeldProjectListsNoBuildings() throws Exception {
        ChangeLocationTest.selected();
        Analytics.setRedirectToLogin(false);
        // The held project has no site with this id, so the building list must be empty rather
        // than falling back to another site's buildings.
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, "another-site");
        Activity screen = Robolectric.buildActivity(com.rensabex.li.interactworkspace.ralsavia.ui.activity.BuildingSelectionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), rows(list(screen)));
    }

    @Test
    public void aBuildingWithOneFloorHasItTickedAlready() throws Exception {
        // The first building's floors relationship is cut down to its first entry; the server
        // builds the included floors from this relationship, so the floor screen then gets a
        // single floor.
        JsonObject building = data().getAsJsonArray("buildings").get(0).getAsJsonObject();
        JsonObject floors = building.getAsJsonObject("relationships").getAsJsonObject("floors");
        JsonArray both = floors.getAsJsonArray("data");
        JsonArray one = new JsonArray();
        one.add(both.get(0));
        floors.add("data", one);
        try {
            Activity screen = SelectionTest.floorScreen();
            assertEquals(Collections.singletonList("Ground floor"), rows(list(screen)));
            // With one floor only, the done action must already be visible without any tap, and
            // choosing it must store just that floor.
            assertTrue(SelectionTest.shadowMenuDone(screen).isVisible());
            org.robolectric.Shadows.shadowOf(screen).clickMenuItem(com.rensabex.li.interactworkspace.R.id.action_done_setting);
            assertEquals(new HashSet<>(Collections.singletonList(SelectionTest.GROUND_FLOOR)),
                    Analytics.preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID));
        } finally {
            // Restoring the original two-floor array keeps later tests, such as
            // selectAllStoresEveryFloor, seeing both floors.
            floors.add("data", both);
        }
    }

    @Test
    public void selectAllStoresEveryFloor() throws Exception {
        Activity screen = SelectionTest.floorScreen();
        // The CheckBox that Screens.find returns from the window's views is used as the select-all
        // box; one click must choose both floors.
        android.widget.CheckBox all = Screens.find(screen.getWindow().getDecorView(), android.widget.CheckBox.class);
        all.performClick();
        assertTrue(SelectionTest.shadowMenuDone(screen).isVisible());
        org.robolectric.Shadows.shadowOf(screen).clickMenuItem(com.rensabex.li.interactworkspace.R.id.action_done_setting);
        assertEquals(new HashSet<>(Arrays.asList(SelectionTest.GROUND_FLOOR, SelectionTest.FIRST_FLOOR)),
                Analytics.preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID));
    }

    /** The next start: a stored building or floor that the project no longer has sends the user back to selection. */
    @Test
    public void aStoredChoiceTheProjectNoLongerHasSendsTheStartBackToSelection() throws Exception {
        // Two cases, each with one stale id: a building the project lacks with a valid floor, then
        // a valid building with a floor it lacks.
        for (String[] stored : new String[][] {{"gone-building", SelectionTest.GROUND_FLOOR}, {SelectionTest.BUILDING, "gone-floor"}}) {
            SelectionTest.projectPicked();
            Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SelectionTest.SITE);
            Analytics.preferences().putString(PreferenceKey.SELECTED_BUILDING_ID, stored[0]);
            Analytics.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Collections.singletonList(stored[1])));
            // The floor-selected flag makes the start treat the stored choice as complete, so it
            // checks the ids against the project instead of stopping earlier.
            Analytics.preferences().putBoolean(PreferenceKey.IS_FLOOR_SELECTED, true);
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            // Work due on the main looper within one second is run first; the started screen is
            // then polled because the check needs server answers.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent[] next = new Intent[1];
            await(() -> (next[0] = nextStarted()) != null);
            assertEquals(ProjectSelectionActivity.class.getName(), next[0].getComponent().getClassName());
        }
    }

    @Test
    public void backFromSitesGoesToProjectsAndProjectsCannotBeLeftUnchosen() throws Exception {
        SelectionTest.projectPicked();
        Activity sites = Robolectric.buildActivity(SiteSelectionActivity.class).setup().get();
        sites.onBackPressed();
        // Back from site selection must finish that screen and start project selection; back from
        // project selection must not finish it, so the user can't leave without a project.
        assertTrue(sites.isFinishing());
        assertEquals(ProjectSelectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        Activity projects = Robolectric.buildActivity(ProjectSelectionActivity.class).setup().get();
        projects.onBackPressed();
        assertFalse(projects.isFinishing());
    }
}
