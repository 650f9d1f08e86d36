package home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.AllDesksActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsActivity;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskCancelActivity;
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity;
import com.rensabex.li.interactworkspace.home.ui.activity.SettingsActivity;
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment;
import com.rensabex.li.interactworkspace.lightControl.ui.activity.LightControlActivity;
import com.rensabex.li.interactworkspace.lorvivo.activity.LorviVoUtilisationActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity;
import com.rensabex.li.interactworkspace.relax.RelaxActivity;
import com.rensabex.li.interactworkspace.temperatureControl.ui.activity.TemperatureControlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.booking2.PreferenceKey;
import app.secure.EncryptedSecureStorageWrapper;
import calendar.Analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after selection: bottom navigation and the office tab with what the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void signedInAndSelected() throws Exception {
        HomeState.signedInAndSelected();
        HomeState.clearBookings();
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("");
    }

    private static OfficeFragment office(HomeActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return (OfficeFragment) shown;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static boolean shows(View view, String text) {
        for (String each : texts(view)) if (each.contains(text)) return true;
        return false;
    }

    /** The row of a list at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String nextStarted() {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theAppOpensHomeOnTheOfficeTabWithMyBookingsMeetingsAndNews() throws Exception {
        HomeState.bookDesk(HomeState.DESK, 0);
        HomeState.bookRoom(HomeState.ROOM, "Stand-up", -10, 20);
        HomeState.bookRoom(HomeState.ROOM, "Retro", -90, -30);
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("calendar-token");
        Analytics.getAppPreference().putString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL, HomeState.USER);

        HomeActivity home = HomeState.openHome();
        int avatar = home.getIntent().getIntExtra("AVATAR_COLOR_INDEX", -1);
        assertTrue(avatar >= 0 && avatar <= 12);
        assertEquals(R.id.navigation_notifications, ((BottomNavigationView) home.findViewById(R.id.nav_view)).getSelectedItemId());
        View tab = office(home).requireView();
        boolean shown = HomeState.waitFor(() -> shows(tab, "Desk 0.01") && shows(tab, "Stand-up") && shows(tab, "Welcome to Quay Building"));
        assertTrue(texts(tab).toString(), shown);

        assertTrue(shows(tab, "Hello, Alex Visser"));
        assertTrue(shows(tab, "Harbour, Quay Building"));
        // The meeting that has ended is not listed.
        assertFalse(shows(tab, "Retro"));
        assertEquals(View.GONE, tab.findViewById(R.id.office_title).getVisibility());
    }

    @Test
    public void theBottomNavigationSwitchesBetweenTheTabs() throws Exception {
        HomeActivity home = HomeState.openHome();
        BottomNavigationView tabs = home.findViewById(R.id.nav_view);
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_nav_host_fragment);

        tabs.setSelectedItemId(R.id.navigation_my_account);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_account, host.getNavController().getCurrentDestination().getId());
        tabs.setSelectedItemId(R.id.navigation_notifications);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_notifications, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void theOfficeTabShowsThreeDeskBookingsAndAllOfThemOnViewAll() throws Exception {
        for (String desk : HomeState.DESKS) HomeState.bookDesk(desk, 0);
        HomeActivity home = HomeState.openHome();
        OfficeFragment office = office(home);
        RecyclerView desks = office.requireView().findViewById(R.id.office_booked_desks);
        assertTrue(HomeState.waitFor(() -> desks.getAdapter().getItemCount() > 0));
        assertEquals(3, desks.getAdapter().getItemCount());

        office.requireView().findViewById(R.id.office_desks_all).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(AllDesksActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(4, all.getParcelableArrayListExtra("EXTRA_ALL_DESKS_DATA").size());
    }

    @Test
    public void withoutACalendarTokenNoMeetingsAreAskedFor() throws Exception {
        HomeState.bookRoom(HomeState.ROOM, "Stand-up", -10, 20);
        int before = HomeState.server.calls("mrdb-service/api/meeting-room-bookings");
        HomeActivity home = HomeState.openHome();
        View tab = office(home).requireView();
        assertTrue(HomeState.waitFor(() -> shows(tab, "Welcome to Quay Building")));
        assertEquals(before, HomeState.server.calls("mrdb-service/api/meeting-room-bookings"));
        assertEquals(View.GONE, tab.findViewById(R.id.office_meetings_row).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.office_ongoing).getVisibility());
    }

    @Test
    public void theOfficeTabsButtonsOpenTheirScreens() throws Exception {
        HomeState.bookDesk(HomeState.DESK, 0);
        HomeActivity home = HomeState.openHome();
        View tab = office(home).requireView();
        RecyclerView desks = tab.findViewById(R.id.office_booked_desks);
        assertTrue(HomeState.waitFor(() -> desks.getAdapter().getItemCount() == 1));
        nextStarted();

        RecyclerView actions = tab.findViewById(R.id.office_main_actions);
        String[] cards = {AddMeetingRoomActivity.class.getName(), DeskBookingRequestsActivity.class.getName(),
                LorviVoUtilisationActivity.class.getName(), RelaxActivity.class.getName()};
        for (int i = 0; i < cards.length; i++) {
            row(actions, i).performClick();
            assertEquals(cards[i], nextStarted());
        }
        tab.findViewById(R.id.office_settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted());
        tab.findViewById(R.id.office_light_button).performClick();
        assertEquals(LightControlActivity.class.getName(), nextStarted());
        tab.findViewById(R.id.office_temperature_button).performClick();
        assertEquals(TemperatureControlActivity.class.getName(), nextStarted());
        row(desks, 0).performClick();
        assertEquals(DeskCancelActivity.class.getName(), nextStarted());

        // Changing the building starts over at site selection.
        tab.findViewById(R.id.office_location_row).performClick();
        assertEquals(SiteSelectionActivity.class.getName(), nextStarted());
        assertTrue(home.isFinishing());
    }
}
