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
        // Stores site, building, the ground floor alone and IS_FLOOR_SELECTED, as a completed
        // selection leaves them.
        SelectionTest.signedIn();
        SelectionTest.projectPicked();
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SelectionTest.SITE);
        Analytics.preferences().putString(PreferenceKey.SELECTED_BUILDING_ID, SelectionTest.BUILDING);
        Analytics.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Collections.singletonList(SelectionTest.GROUND_FLOOR)));
        Analytics.preferences().putBoolean(PreferenceKey.IS_FLOOR_SELECTED, true);
        ArrayList<WsaTypeToInclude> include = new ArrayList<>(java.util.Arrays.asList(WsaTypeToInclude.SITES, WsaTypeToInclude.BUILDINGS, WsaTypeToInclude.FLOORS));
        // The project is fetched with its sites, buildings and floors through runBlocking. It is
        // in ProjectSelectionState before the map screen is built, and that screen reads names
        // from it.
        Resource<WsaProject> project = (Resource<WsaProject>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new WsaRepository(0).getProjectDetails(SelectionTest.PROJECT, include, c));
        ProjectSelectionState.selectedProject = project.getData();
        // Starts from an empty metadata cache. The floor picked later is read back from it.
        ProjectSelectionState.INSTANCE.setMetadataCache(new MapLocationDetails());
    }

    /** The floor picked here stays in the app's process-wide cache: later tests start without it. */
    @After
    public void forgetThePickedFloor() {
        ProjectSelectionState.INSTANCE.setMetadataCache(new MapLocationDetails());
    }

    /**
     * Assumes the activity's first fragment is the ProjectSelectionFragment. Any other fragment
     * there makes the cast throw.
     */
    private static FragmentSelectionBinding binding(Activity screen) {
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
        // Confirm stays off while the shown choice is the stored one.
        assertFalse(view.confirmButton.isEnabled());

        view.floorLayout.performClick();
        Intent pick = nextStarted();
        assertEquals(SelectionListActivity.class.getName(), pick.getComponent().getClassName());
        // Robolectric records the start but runs nothing, so the picker is built by hand from the
        // intent the map screen sent.
        Activity picker = Robolectric.buildActivity(SelectionListActivity.class, pick).setup().get();
        RecyclerView floors = list(picker);
        tapRow(floors, "First floor");
        ShadowActivity shadowPicker = shadowOf(picker);
        // A tapped row finishes the picker. receiveResult hands its result back to the map screen,
        // as the system would.
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());

        assertEquals("First floor", view.floorName.getText().toString());
        assertTrue(view.confirmButton.isEnabled());
        view.confirmButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked floor goes back both as the FLOOR_ID extra and into the process-wide cache.
        assertEquals(SelectionTest.FIRST_FLOOR, shadowOf(screen).getResultIntent().getStringExtra("FLOOR_ID"));
        assertEquals(SelectionTest.FIRST_FLOOR, ProjectSelectionState.INSTANCE.getMetadataCache().getFloor().getId());
        assertTrue(screen.isFinishing());
    }
}
