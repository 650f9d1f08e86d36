/*
 * Robolectric tests of the home screen, whose first destination is the office tab. Each test
 * starts from HomeState's stored signed-in state with the shared server emptied of bookings, books
 * desks or meeting rooms on that server as it needs, and opens home through the splash screen. It
 * then polls with HomeState.waitFor until the office tab shows what the server returned. Views are
 * inspected by collecting the texts of visible TextViews and by forcing a RecyclerView layout to
 * reach a row. Started activities are read from Robolectric's recorded intents, and each read
 * consumes one.
 */
package home;

import android.Manifest;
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
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity;
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity;
import com.rensabex.li.interactworkspace.relax.RelaxActivity;
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity;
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
import app.projectselection2.ProjectSelectionState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import positioning.BribeLorStandIn;
import ui.dialog2.MessageDialogFragment;
import app.poi.model3.PoiDetailsUiModel;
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
        // Bookings are cleared after the stored state is written, because clearBookings uses the
        // server and token that signedInAndSelected sets.
        HomeState.signedInAndSelected();
        HomeState.clearBookings();
        // Resets the external token, so a test asks for meetings only when it sets one itself.
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("");
    }

    private static OfficeFragment office(HomeActivity home) {
        // The tab on show is the primary navigation fragment of the nav host's child manager. The
        // cast fails if a tab other than the office is shown.
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return (OfficeFragment) shown;
    }

    private static List<String> texts(View view) {
        // Texts are listed in depth-first tree order.
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with its whole subtree, so only what is on show is listed.
        // Buttons are TextViews, so their labels are included.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static boolean shows(View view, String text) {
        // Substring match, so "Stand-up" is found inside a longer row text such as a time range
        // followed by the subject.
        for (String each : texts(view)) if (each.contains(text)) return true;
        return false;
    }

    /** The row of a list at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls the position into range, then measures and lays the list out at a fixed 1080 by
        // 600 so that it binds a holder for that row. A row that still has no holder after layout
        // leads to a NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String nextStarted() {
        // Also used only to drain the recorded intents, so that a later read returns the start
        // caused by the next click.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theAppOpensHomeOnTheOfficeTabWithMyBookingsMeetingsAndNews() throws Exception {
        // A desk booked for today, a meeting under way from 10 minutes ago until 20 minutes from
        // now, and one that ended 30 minutes ago.
        HomeState.bookDesk(HomeState.DESK, 0);
        HomeState.bookRoom(HomeState.ROOM, "Stand-up", -10, 20);
        HomeState.bookRoom(HomeState.ROOM, "Retro", -90, -30);
        // The external token and login email are set so that the office tab requests meetings.
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("calendar-token");
        Analytics.getAppPreference().putString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL, HomeState.USER);

        HomeActivity home = HomeState.openHome();
        int avatar = home.getIntent().getIntExtra("AVATAR_COLOR_INDEX", -1);
        // The colour index passed in the intent must lie between 0 and 12.
        assertTrue(avatar >= 0 && avatar <= 12);
        assertEquals(R.id.navigation_notifications, ((BottomNavigationView) home.findViewById(R.id.nav_view)).getSelectedItemId());
        View tab = office(home).requireView();
        // Polls until the desk, the current meeting and the building greeting have all arrived. On
        // failure, the message lists every text the tab showed.
        boolean shown = HomeState.waitFor(() -> shows(tab, "Desk 0.01") && shows(tab, "Stand-up") && shows(tab, "Welcome to Quay Building"));
        assertTrue(texts(tab).toString(), shown);

        // The greeting uses the stored user name, and the location line the selected site and
        // building.
        assertTrue(shows(tab, "Hello, Alex Visser"));
        assertTrue(shows(tab, "Harbour, Quay Building"));
        // The meeting that has ended is not listed.
        assertFalse(shows(tab, "Retro"));
        assertEquals(View.GONE, tab.findViewById(R.id.office_title).getVisibility());
    }

    @Test
    public void todaysMeetingsOpenTheirDetailsAndTheOneUnderWayIsListedAsOngoing() throws Exception {
        // Stand-up runs from 10 minutes ago to 20 minutes from now. Planning starts in 30 minutes,
        // so only Stand-up counts as under way.
        HomeState.bookRoom(HomeState.ROOM, "Stand-up", -10, 20);
        HomeState.bookRoom(HomeState.ROOM, "Planning", 30, 60);
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("calendar-token");
        Analytics.getAppPreference().putString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL, HomeState.USER);

        View tab = office(HomeState.openHome()).requireView();
        RecyclerView ongoing = tab.findViewById(R.id.office_ongoing);
        // Only the meeting under way, by its room; pressing it opens the room's details.
        assertTrue(HomeState.waitFor(() -> ongoing.getVisibility() == View.VISIBLE && ongoing.getAdapter().getItemCount() == 1));
        assertTrue(shows(row(ongoing, 0), "Room Lighthouse"));
        // Drains earlier starts so that awaitStarted returns the intent caused by the click.
        nextStarted();
        row(ongoing, 0).performClick();
        Intent details = HomeState.awaitStarted();
        assertEquals(PoiDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the room's POI as a parcelable whose id is the booked room.
        assertEquals(HomeState.ROOM, ((PoiDetailsUiModel) details.getParcelableExtra("EXTRA_POI_DETAILS")).getId());

        // Today's meetings: pressing one opens its booking details.
        RecyclerView meetings = tab.findViewById(R.id.office_booked_events);
        // Both meetings are expected in the list.
        assertTrue(HomeState.waitFor(() -> meetings.getAdapter() != null && meetings.getAdapter().getItemCount() == 2));
        row(meetings, 0).performClick();
        Intent booking = HomeState.awaitStarted();
        assertEquals(ScheduleBookingDetailsActivity.class.getName(), booking.getComponent().getClassName());
        // The event id passed to the details screen must appear in the server's listing of
        // meeting-room bookings.
        assertTrue(HomeState.get("mrdb-service/api/meeting-room-bookings").contains(booking.getStringExtra("EXTRA_EVENT_ID")));
    }

    /** The building change dialog that the office tab shows once the user's position is known. */
    private static MessageDialogFragment buildingDialog(HomeActivity home) throws InterruptedException {
        // Polls until a fragment with tag "b" is added, since the dialog appears only after
        // position and data have arrived.
        assertTrue(HomeState.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("b") != null));
        return (MessageDialogFragment) home.getSupportFragmentManager().findFragmentByTag("b");
    }

    @Test
    public void inAnotherBuildingOfTheProjectTheOfficeTabOffersToSwitchToIt() throws Exception {
        // Edits the server's data set in place through the object that HomeState.data returns, so
        // the server serves the change at once.
        String pier = "0b6f3d7e-1c2a-4d5e-9f10-bb0000000002";
        JsonObject data = HomeState.data();
        JsonObject quay = data.getAsJsonArray("buildings").get(0).getAsJsonObject().getAsJsonObject("attributes").getAsJsonObject("metadata");
        JsonArray siteBuildings = data.getAsJsonArray("sites").get(0).getAsJsonObject().getAsJsonObject("relationships")
                .getAsJsonObject("buildings").getAsJsonArray("data");
        // Perimeters are WKT polygons with longitude before latitude. The selected building spans
        // 5.4696 to 5.4699 and 51.4415 to 51.4418.
        quay.addProperty("floorPerimeter", "POLYGON((5.4696 51.4415, 5.4699 51.4415, 5.4699 51.4418, 5.4696 51.4418, 5.4696 51.4415))");
        // The added building spans 5.4700 to 5.4710 and 51.4430 to 51.4440, with no floors, and is
        // linked to the selected site.
        data.getAsJsonArray("buildings").add(JsonParser.parseString("{\"id\":\"" + pier + "\",\"type\":\"buildings\",\"attributes\":{\"name\":\"Pier Building\","
                + "\"metadata\":{\"floorPerimeter\":\"POLYGON((5.4700 51.4430, 5.4710 51.4430, 5.4710 51.4440, 5.4700 51.4440, 5.4700 51.4430))\"}},"
                + "\"relationships\":{\"site\":{\"data\":{\"id\":\"" + HomeState.SITE + "\",\"type\":\"sites\"}},\"floors\":{\"data\":[]}}}"));
        siteBuildings.add(JsonParser.parseString("{\"id\":\"" + pier + "\",\"type\":\"buildings\"}"));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
            // 51.4435 and 5.4705 fall inside the added building's ranges and outside the selected
            // one's, so the position places the user in the other building.
            BribeLorStandIn.setPosition(51.4435, 5.4705, 0, 1f);
            // Declined: the user stays in the selected building.
            ProjectSelectionState.INSTANCE.setEnabled(true);
            MessageDialogFragment declined = buildingDialog(HomeState.openHome());
            // The cross declines, so the stored building stays the selected one.
            declined.requireView().findViewById(R.id.cross).performClick();
            assertEquals(HomeState.BUILDING, Analytics.getAppPreference().getString(PreferenceKey.SELECTED_BUILDING_ID));
            assertFalse(ProjectSelectionState.INSTANCE.getEnabled());

            ProjectSelectionState.INSTANCE.setEnabled(true);
            HomeActivity home = HomeState.openHome();
            MessageDialogFragment dialog = buildingDialog(home);
            assertTrue(shows(dialog.requireView(), "Pier Building"));
            // The positive button accepts the switch: the added building's id is stored and the
            // office tab's location line changes.
            dialog.requireView().findViewById(R.id.btnPositive).performClick();
            assertEquals(pier, Analytics.getAppPreference().getString(PreferenceKey.SELECTED_BUILDING_ID));
            assertTrue(shows(office(home).requireView(), "Harbour, Pier Building"));
        } finally {
            // Undoes every change even when an assertion failed, so later tests see the original
            // data. Index 1 is where add placed the entry when the lists held one item.
            quay.remove("floorPerimeter");
            data.getAsJsonArray("buildings").remove(1);
            siteBuildings.remove(1);
            ProjectSelectionState.INSTANCE.setEnabled(false);
            // The selected project held in ProjectSelectionState may now list the added building,
            // so it is removed there as well.
            ProjectSelectionState.INSTANCE.getSelectedProject().getSitelist().forEach(site -> site.getBuildingList().removeIf(b -> pier.equals(b.getId())));
            // Puts the position back to 51.4416 and 5.4697, which lies inside the selected
            // building's ranges.
            BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        }
    }

    @Test
    public void theBottomNavigationSwitchesBetweenTheTabs() throws Exception {
        HomeActivity home = HomeState.openHome();
        BottomNavigationView tabs = home.findViewById(R.id.nav_view);
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_nav_host_fragment);

        // The menu item navigation_my_account leads to the destination navigation_account. The
        // office tab's item and destination share the id navigation_notifications.
        tabs.setSelectedItemId(R.id.navigation_my_account);
        // Idling lets the navigation that the item selection posts take place before the
        // destination is read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_account, host.getNavController().getCurrentDestination().getId());
        tabs.setSelectedItemId(R.id.navigation_notifications);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_notifications, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void theOfficeTabShowsThreeDeskBookingsAndAllOfThemOnViewAll() throws Exception {
        // Four desks are booked for today. The tab lists three, while the intent for viewing all
        // carries all four.
        for (String desk : HomeState.DESKS) HomeState.bookDesk(desk, 0);
        HomeActivity home = HomeState.openHome();
        OfficeFragment office = office(home);
        RecyclerView desks = office.requireView().findViewById(R.id.office_booked_desks);
        assertTrue(HomeState.waitFor(() -> desks.getAdapter().getItemCount() == 3));

        office.requireView().findViewById(R.id.office_desks_all).performClick();
        // Read from the activity's own shadow, which records starts made through that activity.
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(AllDesksActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(4, all.getParcelableArrayListExtra("EXTRA_ALL_DESKS_DATA").size());
    }

    @Test
    public void allMeetingsOpensTheScheduleTab() throws Exception {
        HomeState.bookRoom(HomeState.ROOM, "Stand-up", 30, 60);
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("calendar-token");
        Analytics.getAppPreference().putString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL, HomeState.USER);
        HomeActivity home = HomeState.openHome();
        View tab = office(home).requireView();
        assertTrue(HomeState.waitFor(() -> shows(tab, "Stand-up")));

        tab.findViewById(R.id.office_meetings_all).performClick();
        // The all-meetings link switches the bottom navigation to the navigation_my_account item
        // and its navigation_account destination.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_my_account, ((BottomNavigationView) home.findViewById(R.id.nav_view)).getSelectedItemId());
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_nav_host_fragment);
        assertEquals(R.id.navigation_account, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void withoutACalendarTokenNoMeetingsAreAskedFor() throws Exception {
        HomeState.bookRoom(HomeState.ROOM, "Stand-up", -10, 20);
        // Counts the server's calls to the meeting-bookings path before home opens. With no
        // external token the count must not change.
        int before = HomeState.server.calls("mrdb-service/api/meeting-room-bookings");
        HomeActivity home = HomeState.openHome();
        View tab = office(home).requireView();
        // The building greeting shows that the tab has loaded before the call count is compared.
        assertTrue(HomeState.waitFor(() -> shows(tab, "Welcome to Quay Building")));
        assertEquals(before, HomeState.server.calls("mrdb-service/api/meeting-room-bookings"));
        // Without meetings, both the meetings row and the ongoing list are hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.office_meetings_row).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.office_ongoing).getVisibility());
    }

    @Test
    public void theOfficeTabsButtonsOpenTheirScreens() throws Exception {
        HomeState.bookDesk(HomeState.DESK, 0);
        HomeActivity home = HomeState.openHome();
        View tab = office(home).requireView();
        RecyclerView desks = tab.findViewById(R.id.office_booked_desks);
        // Waits for the desk row so that it can be clicked at the end.
        assertTrue(HomeState.waitFor(() -> desks.getAdapter().getItemCount() == 1));
        nextStarted();

        RecyclerView actions = tab.findViewById(R.id.office_main_actions);
        // Intents are expected in the order of the action cards, each card clicked at its adapter
        // position.
        String[] cards = {AddMeetingRoomActivity.class.getName(), DeskBookingRequestsActivity.class.getName(),
                LorviVoUtilisationActivity.class.getName(), RelaxActivity.class.getName()};
        for (int i = 0; i < cards.length; i++) {
            // row re-lays the list each time, so every card is bound before it is clicked.
            row(actions, i).performClick();
            assertEquals(cards[i], nextStarted());
        }
        android.widget.ImageView settings = tab.findViewById(R.id.office_settings_button);
        // The settings button shows its art, on screen beside the location.
        assertTrue(settings.getDrawable() != null && settings.getGlobalVisibleRect(new android.graphics.Rect()));
        settings.performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted());
        tab.findViewById(R.id.office_light_button).performClick();
        assertEquals(LightControlActivity.class.getName(), nextStarted());
        tab.findViewById(R.id.office_temperature_button).performClick();
        assertEquals(TemperatureControlActivity.class.getName(), nextStarted());
        // Pressing a booked desk opens its cancel screen.
        row(desks, 0).performClick();
        assertEquals(DeskCancelActivity.class.getName(), nextStarted());

        // Changing the building starts over at site selection.
        tab.findViewById(R.id.office_location_row).performClick();
        // The location row starts site selection and finishes home, so the flow starts over from
        // choosing a site.
        assertEquals(SiteSelectionActivity.class.getName(), nextStarted());
        assertTrue(home.isFinishing());
    }
}
