package desk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import androidx.fragment.app.FragmentActivity;
import app.bookings.DeskBookingRequestsFragment;

import androidx.recyclerview.widget.RecyclerView;

import app.desk.booking.PostDeskBookingRequestUI;
import app.poi.model3.PoiDetailsUiModel;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsRalsaViaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static desk.DeskSession.view;
import static desk.DeskSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Requesting a desk by filters and the floor occupancy of the offered desks. */
@RunWith(RobolectricTestRunner.class)
public class DeskRequestTest {
    private static final String BOOKED_DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";

    @Before
    public void signedInWithADeskTakenToday() throws Exception {
        DeskSession.signedInWithSelection();
        String today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString();
        String until = LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toString();
        DeskSession.bookOnServer(BOOKED_DESK, today, until);
    }

    /**
     * The request screen, its filters loaded, asks for a desk today (with the given equipment ticked
     * and its filter switched on); returns the screen it opens.
     */
    private static Intent requestThroughTheApp(String... equipment) throws Exception {
        Activity request = Robolectric.buildActivity(DeskBookingRequestsActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        if (equipment.length > 0) {
            DeskBookingRequestsFragment screen = (DeskBookingRequestsFragment) ((FragmentActivity) request).getSupportFragmentManager().getFragments().get(0);
            ((CompoundButton) screen.getBinding().switchOne).setChecked(true);
            RecyclerView list = screen.getEquipmentListView();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            for (String name : equipment) {
                View row = DeskBookingTest.withText(list, name);
                while (!row.hasOnClickListeners()) row = (View) row.getParent();
                row.performClick();
            }
        }
        view(request, R.id.btn_request_desk).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = DeskSession.nextStarted()) != null);
        assertEquals(DeskBookingRequestsRalsaViaActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void aRequestOffersTheDesksOfEachFloorWithTheirAvailability() throws Exception {
        Intent offered = requestThroughTheApp();
        assertEquals(LocalDate.now().toString(), offered.getStringExtra("EXTRA_SELECTED_DESK_DATE"));
        ArrayList<PostDeskBookingRequestUI> floors = offered.getParcelableArrayListExtra("EXTRA_POST_DESK_BOOKING_REQUEST_UI");
        Map<String, String> desks = new HashMap<>();
        for (PostDeskBookingRequestUI floor : floors) {
            for (PoiDetailsUiModel desk : floor.getPoiDetails()) desks.put(floor.getFloorName() + "/" + desk.getName(), desk.getOccupancyStatus());
        }
        assertEquals("NOT_AVAILABLE", desks.get("Ground floor/Desk 0.01"));
        assertEquals("AVAILABLE", desks.get("Ground floor/Desk 0.02"));
        assertEquals("AVAILABLE", desks.get("First floor/Desk 1.01"));
        assertEquals(4, desks.size());
    }

    @Test
    public void aRequestWithEquipmentOffersOnlyTheDesksThatHaveIt() throws Exception {
        ArrayList<PostDeskBookingRequestUI> floors = requestThroughTheApp("Monitor").getParcelableArrayListExtra("EXTRA_POST_DESK_BOOKING_REQUEST_UI");
        Map<String, String> desks = new HashMap<>();
        for (PostDeskBookingRequestUI floor : floors) {
            for (PoiDetailsUiModel desk : floor.getPoiDetails()) desks.put(desk.getName(), desk.getOccupancyStatus());
        }
        assertEquals(2, desks.size());
        assertEquals("NOT_AVAILABLE", desks.get("Desk 0.01"));
        assertEquals("AVAILABLE", desks.get("Desk 1.01"));
    }

    @Test
    public void theFloorOccupancyListsTheFloorsAndOpensTheMapOfOne() throws Exception {
        Intent offered = requestThroughTheApp();
        Activity occupancy = Robolectric.buildActivity(DeskBookingRequestsRalsaViaActivity.class, offered).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = occupancy.findViewById(R.id.occupancy_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String shown = DeskBookingTest.texts(list);
        assertTrue(shown, shown.startsWith("Ground floor | 50% | First floor | 0%"));
        clickable(list.getChildAt(0)).performClick();
        Intent map = DeskSession.nextStarted();
        assertEquals(CommonMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(DeskSession.GROUND_FLOOR, map.getStringExtra("FLOOR_UUID"));
        assertEquals(LocalDate.now().toString(), map.getStringExtra("EXTRA_SELECTED_DESK_DATE"));
    }

    /** The view of a row that takes the tap. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
