package control;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Favourites: the user's favourite points of interest on the home screen's favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    static final String DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";

    @Test
    public void aFavouriteShowsInTheList() throws Exception {
        Office office = new Office();
        office.call("PUT", "mrdb-service/api/favorites/" + DESK, "{}");
        Activity home = office.start();
        // The favourites item of the bottom navigation.
        home.findViewById(R.id.navigation_settings).performClick();
        // The list holds the favourite desk (its details come from the POI details request).
        boolean held = Office.settle(() -> {
            RecyclerView list = home.findViewById(R.id.favourites_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        }, 15000);
        assertTrue(held);
    }
}
