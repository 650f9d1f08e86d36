/*
 * Robolectric tests of changing site, building or floor from DalraDexMapActivity. The selected
 * helper builds the state a finished selection leaves. It stores site, building and floor
 * preferences, loads the project through WsaRepository and sets ProjectSelectionState. The
 * screen's ProjectSelectionFragment then shows those choices. A tap on a row starts
 * SelectionListActivity; the test builds that picker from the same intent, taps a row and hands
 * the picker's result back to the screen by hand. ProjectSelectionState is shared by the whole
 * process, so an @After hook resets its metadata cache, and the second test removes the site it
 * adds in a finally block.
 */
package selection;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.locationchangefrommap.DalraDexMapActivity;
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.booking2.PreferenceKey;
import app.projectselection2.ProjectSelectionState;
import app.repository.wsa.WsaRepository;
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude;
import calendar.Analytics;
import databinding.FragmentSelectionBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import mapdetails.MapLocationDetails;
import app.booking2.Resource;
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject;
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding;
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuildingAttributes;
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor;
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloorAttributesStore;
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite;
import com.rensabex.li.interactworkspace.projectselection.model.WsaSiteAttributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selection.Screens.list;
import static selection.Screens.nextStarted;
import static selection.Screens.tapRow;

/** Changing site, building or floor from the map (DalraDexMapActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChangeLocationTest {

    /** The state that a finished selection leaves: the stored choices and the loaded project. */
    static void selected() throws Exception {
        // Sign-in and project choice come from SelectionTest; the stored choices below are
        // Harbour, Quay Building and the ground floor.
        SelectionTest.signedIn();
        SelectionTest.projectPicked();
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SelectionTest.SITE);
        Analytics.preferences().putString(PreferenceKey.SELECTED_BUILDING_ID, SelectionTest.BUILDING);
        Analytics.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Collections.singletonList(SelectionTest.GROUND_FLOOR)));
        Analytics.preferences().putBoolean(PreferenceKey.IS_FLOOR_SELECTED, true);
        // Sites, buildings and floors are requested so the loaded project carries the whole tree
        // the pickers list.
        ArrayList<WsaTypeToInclude> include = new ArrayList<>(java.util.Arrays.asList(WsaTypeToInclude.SITES, WsaTypeToInclude.BUILDINGS, WsaTypeToInclude.FLOORS));
        // runBlocking runs the suspending repository call on the test thread and passes it the
        // continuation c. The result is cast unchecked to Resource<WsaProject>.
        Resource<WsaProject> project = (Resource<WsaProject>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new WsaRepository(0).getProjectDetails(SelectionTest.PROJECT, include, c));
        // The static field is set directly. The map screen reads the project from there, not from
        // the preferences alone.
        ProjectSelectionState.selectedProject = project.getData();
        // An empty MapLocationDetails clears any floor that an earlier test left in the cache.
        ProjectSelectionState.INSTANCE.setMetadataCache(new MapLocationDetails());
    }

    /** The floor picked here stays in the app's process-wide cache: later tests start without it. */
    @After
    public void forgetThePickedFloor() {
        // Resets the same process-wide cache after each test, passed or failed.
        ProjectSelectionState.INSTANCE.setMetadataCache(new MapLocationDetails());
    }

    private static FragmentSelectionBinding binding(Activity screen) {
        // This assumes the screen's first fragment is the ProjectSelectionFragment whose binding
        // holds the rows.
        return ((app.dalradex.ProjectSelectionFragment) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().getFragments().get(0)).getBinding();
    }

    @Test
    public void pickingAnotherFloorAndConfirmingHandsItBackToTheMap() throws Exception {
        selected();
        Activity screen = Robolectric.buildActivity(DalraDexMapActivity.class).setup().get();
        FragmentSelectionBinding view = binding(screen);
        assertEquals("Harbour", view.siteName.getText().toString());
        assertEquals("Quay Building", view.buildingName.getText().toString());
        assertEquals("Ground floor", view.floorName.getText().toString());
        // Confirm stays disabled while the choices equal the stored ones.
        assertFalse(view.confirmButton.isEnabled());

        view.floorLayout.performClick();
        // Screens.nextStarted returns the intent that the floor row's click started.
        Intent pick = nextStarted();
        assertEquals(SelectionListActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from that intent so it receives the screen's extras, such as its
        // list of items.
        Activity picker = Robolectric.buildActivity(SelectionListActivity.class, pick).setup().get();
        RecyclerView floors = list(picker);
        tapRow(floors, "First floor");
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between separately built activities, so the picker's
        // code and intent are delivered to the screen by hand.
        shadowOf(screen).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());

        assertEquals("First floor", view.floorName.getText().toString());
        // Picking a different floor enables confirm.
        assertTrue(view.confirmButton.isEnabled());
        view.confirmButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The chosen floor goes back twice: as the FLOOR_ID extra of an OK result and in
        // ProjectSelectionState's metadata cache.
        assertEquals(SelectionTest.FIRST_FLOOR, shadowOf(screen).getResultIntent().getStringExtra("FLOOR_ID"));
        assertEquals(SelectionTest.FIRST_FLOOR, ProjectSelectionState.INSTANCE.getMetadataCache().getFloor().getId());
        assertTrue(screen.isFinishing());
    }

    /** Picks the site on the site picker and hands the picker's answer back to the screen. */
    private static void pickSite(Activity screen, FragmentSelectionBinding view, String site) {
        // Same round trip as the floor test: tap the row, build the picker from the started
        // intent, tap a row, deliver the result.
        view.siteLayout.performClick();
        Intent pick = nextStarted();
        Activity picker = Robolectric.buildActivity(SelectionListActivity.class, pick).setup().get();
        tapRow(list(picker), site);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** After another site is picked the building picker offers that site's buildings; the first site picked again comes back with its building and floor. */
    @Test
    public void anotherSiteOffersItsBuildingsAndTheFirstSiteComesBackWithItsBuildingAndFloor() throws Exception {
        selected();
        // The stored floor becomes the first floor, so the screen has to bring back that floor,
        // not the ground floor.
        Analytics.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Collections.singletonList(SelectionTest.FIRST_FLOOR)));
        // A second site of the project, with two buildings of two floors each.
        WsaSite dunes = new WsaSite("sites", "site-dunes", new WsaSiteAttributes("Dunes", 2), new ArrayList<>());
        for (String name : new String[] {"Dune House", "Dune Annex"}) {
            WsaBuilding building = new WsaBuilding(name, "buildings", new WsaBuildingAttributes(null, name, null, null), new ArrayList<>());
            for (int level = 0; level < 2; level++) {
                building.getFloorList().add(new WsaFloor(name + level, "floors", new WsaFloorAttributesStore(null, "Level " + level, level), null));
            }
            dunes.getBuildingList().add(building);
        }
        // The site is added to the live project shared by the process and removed in finally, so
        // later tests see the project as loaded.
        ProjectSelectionState.selectedProject.getSitelist().add(dunes);
        try {
            Activity screen = Robolectric.buildActivity(DalraDexMapActivity.class).setup().get();
            FragmentSelectionBinding view = binding(screen);
            // The screen shows the stored first floor before any change.
            assertEquals("First floor", view.floorName.getText().toString());

            pickSite(screen, view, "Dunes");
            view.buildingLayout.performClick();
            // The building picker's items are the Dunes buildings, in the order they were added.
            assertEquals(java.util.Arrays.asList("Dune House", "Dune Annex"), nextStarted().getStringArrayListExtra("EXTRA_ITEMS_LIST"));

            pickSite(screen, view, "Harbour");
            // Switching back to Harbour restores its building and the stored floor rather than
            // clearing them.
            assertEquals("Quay Building", view.buildingName.getText().toString());
            assertEquals("First floor", view.floorName.getText().toString());
        } finally {
            ProjectSelectionState.selectedProject.getSitelist().remove(dunes);
        }
    }
}
