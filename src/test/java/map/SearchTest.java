/*
 * Robolectric tests of the POI search screen, each run after SignedIn.start has stored the
 * accepted first run, the sign-in, the project, site, building and both floors, emptied the
 * server's bookings and run the splash screen until a project is selected. openSearch builds
 * SearchPoiActivity and waits until its fragment reports the map ready. type enters a query in the
 * toolbar and returns the first suggestion row. nextStarted checks which screen the click started
 * and reads the POI name from its intent. The tests cover a room hit, a desk hit and a query
 * without hits.
 */
package map;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity;
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity;
import com.rensabex.li.interactworkspace.searchBar.ui.activity.SearchPoiActivity;
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.poi.model3.PoiDetailsUiModel;
import calendar.Analytics;
import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: the chosen floors' POIs are searched by name; a hit opens its details or its place on the map. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set again by openSearch before each test; the helpers and tests all read it.
     */
    private SearchPoiFragment search;

    @Before
    public void openSearch() throws Exception {
        // The signed-in state has to be stored before the activity is built, because the screen is
        // created from whatever state is present at setup().
        SignedIn.start();
        FragmentActivity activity = Robolectric.buildActivity(SearchPoiActivity.class).setup().get();
        // This assumes the first fragment in the manager is the search fragment; otherwise the
        // cast throws ClassCastException, and get(0) throws on an empty list.
        search = (SearchPoiFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // waitFor idles the main looper every 100 ms and fails after 60 s, so typing only starts
        // once the fragment reports ready.
        SignedIn.waitFor(() -> search.getMapReady());
    }

    private View type(String text) throws Exception {
        search.getBinding().toolbar.actionView.setText(text);
        // Either condition ends the wait, so a query without hits ends it through the visible
        // container and does not run to the timeout.
        SignedIn.waitFor(() -> search.getBinding().suggestionsList.getChildCount() > 0
                || search.getBinding().searchContainer.getVisibility() == View.VISIBLE);
        // ViewGroup.getChildAt returns null when the list is empty, so on a miss callers get null
        // and must not click it.
        return search.getBinding().suggestionsList.getChildAt(0);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call reads the
     * next started screen; with none it returns null and the getComponent call throws.
     */
    private static String nextStarted(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The details screen is expected to carry one model under EXTRA_POI_DETAILS, and the map a
        // list whose first entry is used.
        return ((PoiDetailsUiModel) (next.hasExtra("EXTRA_POI_DETAILS") ? next.getParcelableExtra("EXTRA_POI_DETAILS")
                : next.getParcelableArrayListExtra("EXTRA_POI_DETAILS_UI_MODEL_LIST").get(0))).getName();
    }

    @Test
    public void aRoomFoundByNameOpensItsDetailsAndIsRemembered() throws Exception {
        View hit = type("light");
        // The lowercase part-word "light" is expected to match "Room Lighthouse"; texts collects
        // only visible non-empty TextViews under the row.
        assertTrue(SignedIn.texts(hit).contains("Room Lighthouse"));
        hit.performClick();
        assertEquals("Room Lighthouse", nextStarted(PoiDetailsActivity.class));
        ArrayList<String> recent = new ArrayList<>();
        // Each recent search is a pair, and only its second value, the name, is compared.
        for (Pair<String, String> one : Analytics.preferences().getRecentSearches()) recent.add(one.getSecond());
        // singletonList requires exactly one entry, so any search left over from earlier in the
        // store would fail this check.
        assertEquals(Collections.singletonList("Room Lighthouse"), recent);
    }

    @Test
    public void aDeskFoundByNameOpensTheMapAtIt() throws Exception {
        // A desk hit opens the map screen, not the details screen as a room hit does.
        type("desk 1.02").performClick();
        assertEquals("Desk 1.02", nextStarted(CommonMapActivity.class));
    }

    @Test
    public void noHitShowsTheEmptySearch() throws Exception {
        // type returns null for this query, so nothing is clicked.
        type("nothing like this");
        assertEquals(View.VISIBLE, search.getBinding().searchContainer.getVisibility());
        assertFalse(search.getBinding().emptyLayout.isShown());
    }
}
