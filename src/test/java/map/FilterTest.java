/*
 * Robolectric tests of the map filter screen. Setup signs in and puts a fresh MapFilters into the
 * shared ProjectSelectionState store. It then builds the filter activity and waits until its
 * fragment reports both POI types and neighbourhoods loaded. Tests act through the fragment's
 * bindings and read the store, which Apply writes and which leaving with back must leave as it
 * was.
 */
package map;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.rensabex.li.interactworkspace.mapfilters.ui.activity.FilterMapScreenActivity;
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.filtermap.FilterMapFragment;
import app.map.filters.MapFilters;
import app.projectselection2.ProjectSelectionState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map filters: the screen loads the project's POI types and neighbourhoods; Apply stores the choices the map reads. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private FragmentActivity screen;
    private FilterMapFragment filters;

    @Before
    public void openFilters() throws Exception {
        SignedIn.start();
        // A new store for each test keeps an earlier test's choices out of this one.
        ProjectSelectionState.INSTANCE.setStore(new MapFilters());
        screen = Robolectric.buildActivity(FilterMapScreenActivity.class).setup().get();
        filters = (FilterMapFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Both flags come from the fragment's loads, and acting before them would work on empty
        // lists.
        SignedIn.waitFor(() -> filters.getPoisLoaded() && filters.getNeighbourhoodsLoaded());
    }

    @Test
    public void aDeskOptionPickedAndAppliedIsStoredWithTheProjectsTypes() throws Exception {
        // The desk option row starts the selection list for a result. Answering with index 1 picks
        // the second option, whose text must then show in the row.
        filters.getBinding().deskOptionsLayout.performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SelectionListActivity.class.getName(), pick.getComponent().getClassName());
        List<String> options = pick.getStringArrayListExtra("EXTRA_ITEMS_LIST");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ITEM_SELECTED", 1));
        SignedIn.waitFor(() -> true);
        assertEquals(options.get(1), filters.getBinding().deskOptionText.getText().toString());

        // Apply writes the choices to the store and finishes with RESULT_OK. The store must then
        // hold index 1, the project's four types in order, and Team Harbour as its first
        // neighbourhood.
        filters.getBinding().applyButton.performClick();
        MapFilters store = ProjectSelectionState.INSTANCE.getStore();
        assertEquals(1, store.getDeskOptions().getSelectedIndex());
        List<String> types = new ArrayList<>();
        for (Object type : store.getAllFacilities()) types.add(((app.poi.model.WsaPoiTypesData) type).getAttributes().getName());
        assertEquals(List.of("Desk", "Meeting room", "Coffee", "Focus room"), types);
        assertEquals("Team Harbour", ((app.api.model.ApiData) store.getAllNeighbourHoodFilters().get(0)).getAttributes().getName());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void theFirstOpeningListsTheProjectsFacilities() throws Exception {
        // The facility adapter's items are polled until they equal the project's four types in
        // this order.
        SignedIn.waitFor(() -> List.of("Desk", "Meeting room", "Coffee", "Focus room").equals(filters.getFacilitiesFilterListAdapter().items));
    }

    @Test
    public void leavingWithoutApplyKeepsTheStoredChoices() throws Exception {
        // The switch is turned on, then back is pressed: the store keeps advanced filtering off
        // and filters not initialised.
        filters.getBinding().mrAdvancedFilterSwitch.setChecked(true);
        screen.onBackPressed();
        assertEquals(false, ProjectSelectionState.INSTANCE.getStore().isMrAdvancedFilterToggledOn());
        assertEquals(false, ProjectSelectionState.INSTANCE.getStore().isFiltersInitialized());
    }
}
