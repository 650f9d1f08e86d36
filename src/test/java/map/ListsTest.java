/*
 * Robolectric tests for three list screens: food and drink places, per-floor focus room use, and a
 * one-choice picker. Each test runs after SignedIn.start() has signed in, builds its activity,
 * finds its list by searching the view tree, and waits until rows are laid out. It then checks the
 * item count, a row's texts, and what a tap starts or returns.
 */
package map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.li.interactworkspace.lorvivo.activity.LorviVoUtilisationActivity;
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity;
import com.rensabex.li.interactworkspace.relax.RelaxActivity;
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.poi.model3.PoiDetailsUiModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists: food and drink places, focus rooms, and the one-choice picker. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void signedIn() throws Exception {
        SignedIn.start();
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found, counting the
     * view itself, or null if the tree holds none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView filledList(Activity activity) throws InterruptedException {
        RecyclerView list = list(activity.getWindow().getDecorView());
        // Waits on laid-out children rather than adapter items, so the rows exist as views that
        // can be read and clicked.
        SignedIn.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void foodAndDrinkPlacesOfTheChosenFloorsAreListedAndOpenTheirDetails() throws Exception {
        Activity relax = Robolectric.buildActivity(RelaxActivity.class).setup().get();
        RecyclerView list = filledList(relax);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(SignedIn.texts(list.getChildAt(0)).contains("Coffee Corner"));
        list.getChildAt(0).performClick();
        // Pops the intent the application shadow recorded for the click, so it must follow the
        // click.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PoiDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the tapped place as a parcelable under this extra key.
        assertEquals("Coffee Corner", ((PoiDetailsUiModel) details.getParcelableExtra("EXTRA_POI_DETAILS")).getName());
    }

    @Test
    public void focusRoomUseIsListedPerFloor() throws Exception {
        // The ground floor's one focus room (Focus Pod) is in use now.
        SignedIn.bookNow("desk-bookings", "0b6f3d7e-1c2a-4d5e-9f10-ff0000000008");
        Activity focus = Robolectric.buildActivity(LorviVoUtilisationActivity.class).setup().get();
        RecyclerView list = filledList(focus);
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> row = SignedIn.texts(list.getChildAt(0));
        // Passing the row's texts as the message shows what the row actually held if the check
        // fails.
        assertTrue(row.toString(), row.contains("Ground floor") && row.contains("100%"));
    }

    @Test
    public void thePickerReturnsTheTappedChoice() throws Exception {
        // Three choices with index 0 preselected; tapping the third row should return index 2.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), SelectionListActivity.class)
                .putStringArrayListExtra("EXTRA_ITEMS_LIST", new ArrayList<>(Arrays.asList("All", "Available", "Booked")))
                .putExtra("EXTRA_ITEM_SELECTED", 0);
        Activity picker = Robolectric.buildActivity(SelectionListActivity.class, ask).setup().get();
        RecyclerView list = filledList(picker);
        // Three children means every row was laid out, so getChildAt(2) is the "Booked" row.
        assertEquals(3, list.getChildCount());
        list.getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The default of -1 makes a missing extra fail rather than read as index 0.
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("EXTRA_ITEM_SELECTED", -1));
    }
}
