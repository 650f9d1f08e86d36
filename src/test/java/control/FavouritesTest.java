package control;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourites: the user's favourite points of interest on the home screen's favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    static final String DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";
    static final String DESK_NAME = "Desk 0.01";

    /** Home with the favourites tab open, showing the favourite desk's row. */
    static Activity favouritesTab(Office office) throws Exception {
        office.call("PUT", "mrdb-service/api/favorites/" + DESK, "{}");
        Activity home = office.start();
        // The favourites item of the bottom navigation.
        home.findViewById(R.id.navigation_settings).performClick();
        // The row of the favourite desk (its details come from the POI details request).
        assertTrue(Office.settle(() -> Office.text(home, DESK_NAME) != null, 15000));
        return home;
    }

    @Test
    public void aFavouriteShowsInTheList() throws Exception {
        favouritesTab(new Office());
    }

    @Test
    public void removingAFavouriteDeletesItAndDropsTheRow() throws Exception {
        Office office = new Office();
        Activity home = favouritesTab(office);
        // The header switches the rows to their remove action.
        home.findViewById(R.id.favourites_header).performClick();
        Office.settle(() -> false, 300);
        RecyclerView list = home.findViewById(R.id.favourites_list);
        View remove = list.getChildAt(0).findViewById(R.id.card_status_layout);
        assertTrue(remove.getVisibility() == View.VISIBLE);
        remove.performClick();
        assertTrue(Office.settle(() -> Office.text(home, DESK_NAME) == null, 15000));
        assertFalse(office.get("mrdb-service/api/favorites").contains(DESK));
    }
}
