package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;

import backend.WorkspaceServer;
import browser.BrowserStandIn;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginHostActivity;
import keystore.AndroidKeyStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches the launcher activity (SplashScreenActivity) in Robolectric and
 * follows the screens it starts, printing each screen it reaches (its activity and visible texts).
 * Where a screen waits for the user, it ticks its boxes and presses the button that accepts or
 * goes on. The stand-in backend (stubs/backend) runs meanwhile, and the app's base URL points at it.
 * Run: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Matches the whole label, case-insensitively, when it holds one of these words anywhere, so
     * "Accept all" or "NEXT" match. matches() needs the full text, hence the .* on both sides.
     * Without DOTALL, a label with a line break never matches.
     */
    private static final Pattern GO_ON = Pattern.compile("(?i).*(accept|agree|allow|continue|next|ok).*");
    /**
     * Bounds the walk at 16 started screens, so two screens that start each other cannot keep the
     * test running.
     */
    private static final int MOST_SCREENS = 16;

    @Test
    public void start() throws Exception {
        // Installed before any activity is built in walk().
        AndroidKeyStoreStandIn.install();
        // One stand-in for the run (the app keeps one Retrofit service, so one base URL per process).
        {
            WorkspaceServer backend = WorkspaceServer.shared();
            // The app's base URL setting points at the stand-in backend.
            System.setProperty("wsa.baseUrl", backend.baseUrl());
            System.out.println("Stand-in backend on " + backend.baseUrl());
            // The booking and the favourite are stored before walk() builds the first screen, so
            // the home screen's first requests already find them.
            bookTodaysDesk(backend);
            storeFavourite(backend);
            walk();
        }
    }

    private void walk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs the activity through create, start and resume before its texts are read.
        Activity current = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(current);
        for (int screen = 0; screen < MOST_SCREENS; screen++) {
            // Advances Robolectric's clock by two seconds and runs what comes due, so delayed
            // posts (e.g. a splash delay) have fired before the queue is read.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            // getNextStartedActivity() removes the intent from the queue, so each started screen
            // is followed once.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Order of tries: a screen that has already been started, then sign-in, then the
            // selection step, then a generic go-on button. signIn and chooseLocation give null on
            // any other screen.
            if (next == null) next = signIn(current);
            if (next == null) next = chooseLocation(current);
            if (next == null) {
                tickBoxes(current.getWindow().getDecorView());
                Button goOn = findButton(current.getWindow().getDecorView());
                // A screen with no go-on button ends the walk.
                if (goOn == null) break;
                System.out.println("-> press \"" + goOn.getText() + "\"");
                goOn.performClick();
                ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
                next = shadowOf(app).getNextStartedActivity();
                // A press that starts nothing also ends the walk.
                if (next == null) break;
            }
            // An intent without a component is implicit and has no activity class here to build.
            if (next.getComponent() == null) {
                // A system screen (e.g. the permission request): the start ends here.
                System.out.println("-> asks the system: " + next.getAction());
                break;
            }
            System.out.println("-> starts " + next.getComponent().getClassName());
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built from the intent itself, so the started screen sees its extras.
            current = Robolectric.buildActivity(type, next).setup().get();
            show(current);
            // Each of these returns at once unless the screen is HomeActivity. The map step comes
            // last because its details press starts the screen the next pass picks up.
            showOfficeTab(current);
            showFavouritesTab(current);
            showScheduleTab(current);
            openMapTabAndAPoi(current);
        }
    }

    // ---- Selection step: project, site, building and floor (after sign-in) ----
    private static final java.util.List<String> SELECTION_SCREENS = java.util.Arrays.asList("ProjectSelectionActivity",
            "SiteSelectionActivity", "BuildingSelectionActivity", "RalsaViaActivity");

    /**
     * On a selection screen (a list of projects, sites, buildings or floors) waits for the list
     * that the server's answer fills and taps its first row; on the floor screen, unless a floor
     * is already ticked, it ticks the first one and presses done. Returns the screen that this
     * starts; null on any other screen.
     */
    private static Intent chooseLocation(Activity current) throws InterruptedException {
        // Compares simple names, so only classes with exactly these names take this step.
        if (!SELECTION_SCREENS.contains(current.getClass().getSimpleName())) return null;
        androidx.recyclerview.widget.RecyclerView list = findList(current.getWindow().getDecorView());
        long end = System.currentTimeMillis() + 10_000;
        while (list != null && list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A list still empty after ten seconds gives null, and the walk falls back to the button
        // step.
        if (list == null || list.getAdapter().getItemCount() == 0) return null;
        // Robolectric draws no real frames, so the list has no row views until it is measured and
        // laid out. A phone-sized 1080x1920 frame leaves room for at least the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The options menu is null until it has been created.
        android.view.MenuItem done = shadowOf(current).getOptionsMenu() == null ? null
                : shadowOf(current).getOptionsMenu().findItem(com.rensabex.li.interactworkspace.R.id.action_done_setting);
        // A visible done item means a choice is already made, so no row is tapped.
        if (done == null || !done.isVisible()) {
            View row = list.getChildAt(0);
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            System.out.println("-> pick \"" + String.join(" ", texts) + "\"");
            tapIn(row);
            ShadowLooper.idleMainLooper();
        }
        // Only the floor screen needs done; on the others the row tap starts the next screen.
        if (current.getClass().getSimpleName().equals("RalsaViaActivity")) {
            System.out.println("-> press done");
            shadowOf(current).clickMenuItem(com.rensabex.li.interactworkspace.R.id.action_done_setting);
            ShadowLooper.idleMainLooper();
        }
        // Null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static androidx.recyclerview.widget.RecyclerView findList(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view of a row that listens to taps. */
    private static boolean tapIn(View view) {
        // Depth first: the row itself if it listens, else the first descendant that handles the
        // click. False when no view in the row listens.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapIn(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
    // ---- end of the selection step ----

    // ---- Home step: the office tab with the user's desk bookings and the news (after selection) ----
    /** The user has a desk for today: booked in the stand-in before the app starts (Desk 0.01, next two hours). */
    private static void bookTodaysDesk(WorkspaceServer backend) throws Exception {
        // Seconds are dropped, so the booking starts at or just before now and already covers now.
        // Instant.toString() gives ISO-8601 in UTC with a trailing Z.
        java.time.Instant from = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MINUTES);
        String booking = "{\"data\":{\"type\":\"desk-bookings\",\"attributes\":{\"floorUuid\":\"0b6f3d7e-1c2a-4d5e-9f10-cc0000000001\","
                + "\"buildingUuid\":\"0b6f3d7e-1c2a-4d5e-9f10-bb0000000001\",\"bookedFrom\":\"" + from + "\",\"bookedUntil\":\""
                + from.plus(2, java.time.temporal.ChronoUnit.HOURS) + "\"},\"relationships\":{\"poi\":{\"data\":"
                + "{\"type\":\"pois\",\"id\":\"0b6f3d7e-1c2a-4d5e-9f10-ff0000000001\"}}}}}";
        // baseUrl() ends in "/", so the path has no leading slash.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + "mrdb-service/api/desk-bookings").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.setRequestProperty("Authorization", "Bearer " + backend.issueToken());
        // getResponseCode() below sends the request. A 409 answers when the desk already has an
        // overlapping booking, e.g. from an earlier call in the same process. The walk goes on
        // either way.
        post.getOutputStream().write(booking.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        System.out.println("Stand-in: desk booking for today " + (post.getResponseCode() == 200 ? "stored" : "refused: " + post.getResponseCode()));
    }

    /** On the home screen: waits for the office tab's desk bookings and news from the server, then prints the tab. */
    private static void showOfficeTab(Activity current) throws InterruptedException {
        if (!(current instanceof com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity)) return;
        androidx.recyclerview.widget.RecyclerView desks = current.findViewById(com.rensabex.li.interactworkspace.R.id.office_booked_desks);
        androidx.recyclerview.widget.RecyclerView news = current.findViewById(com.rensabex.li.interactworkspace.R.id.office_news);
        // Waits until both lists have items or 15 seconds pass, then prints whatever counts there
        // are.
        long end = System.currentTimeMillis() + 15_000;
        while ((desks.getAdapter().getItemCount() == 0 || news.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println("== Office tab: " + desks.getAdapter().getItemCount() + " desk booking(s), " + news.getAdapter().getItemCount() + " news item(s)");
        List<String> texts = new ArrayList<>();
        collectTexts(current.findViewById(com.rensabex.li.interactworkspace.R.id.office_coordinator), texts);
        for (String text : texts) System.out.println("   " + text);
    }
    // ---- end of the home step ----

    // ---- Favourites step: the favourites tab with the user's favourite (after the office tab) ----
    /** The user has a favourite: Desk 0.01, stored in the stand-in before the app starts. */
    private static void storeFavourite(WorkspaceServer backend) throws Exception {
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl()
                + "mrdb-service/api/favorites/0b6f3d7e-1c2a-4d5e-9f10-ff0000000001").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("Authorization", "Bearer " + backend.issueToken());
        // The PUT carries no body; getResponseCode() sends it.
        System.out.println("Stand-in: favourite " + (put.getResponseCode() == 200 ? "stored" : "refused: " + put.getResponseCode()));
    }

    /** On the home screen: presses the favourites item of the bottom navigation, waits for the tab's rows and prints them. */
    private static void showFavouritesTab(Activity current) throws InterruptedException {
        if (!(current instanceof com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity)) return;
        System.out.println("-> open the favourites tab");
        current.findViewById(com.rensabex.li.interactworkspace.R.id.navigation_settings).performClick();
        androidx.recyclerview.widget.RecyclerView list = null;
        long end = System.currentTimeMillis() + 15_000;
        while ((list == null || list.getChildCount() == 0) && System.currentTimeMillis() < end) {
            // Advances looper time by 100 ms per pass, so delayed posts of the tab switch come
            // due.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // Looked up again on each pass, since the view exists only once the tab switch has
            // run.
            list = current.findViewById(com.rensabex.li.interactworkspace.R.id.favourites_list);
        }
        // getChildCount() counts laid-out row views, not adapter items.
        System.out.println("== Favourites tab: " + (list == null ? 0 : list.getChildCount()) + " favourite(s)");
        List<String> texts = new ArrayList<>();
        if (list != null) collectTexts(list, texts);
        for (String text : texts) System.out.println("   " + text);
    }
    // ---- end of the favourites step ----

    // ---- Schedule step: the schedule tab (after favourites); it lists the room bookings of the user's connected
    // calendar, so a first start without one shows the empty day ----
    /** On the home screen: presses the schedule item of the bottom navigation, waits for the day (its bookings or the empty view) and prints the tab. */
    private static void showScheduleTab(Activity current) throws InterruptedException {
        if (!(current instanceof com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity)) return;
        System.out.println("-> open the schedule tab");
        current.findViewById(com.rensabex.li.interactworkspace.R.id.navigation_my_account).performClick();
        com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment schedule = null;
        long end = System.currentTimeMillis() + 15_000;
        // Waits until the fragment has a view and either shows its empty view or has events for
        // the current month. Otherwise the wait stops after 15 seconds.
        while ((schedule == null || schedule.getView() == null || (schedule.getBinding().emptyView.getVisibility() != View.VISIBLE
                && schedule.getEventsForMonth(java.time.LocalDate.now().getYear(), java.time.LocalDate.now().getMonthValue()).isEmpty()))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // Searched on each pass, since the fragment appears only after the tab switch runs.
            schedule = scheduleIn(((androidx.fragment.app.FragmentActivity) current).getSupportFragmentManager());
        }
        List<String> texts = new ArrayList<>();
        if (schedule != null && schedule.getView() != null) collectTexts(schedule.getView(), texts);
        System.out.println("== Schedule tab:");
        for (String text : texts) System.out.println("   " + text);
    }

    private static com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment scheduleIn(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment)
                return (com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment) fragment;
            // Descends into child managers depth first, since the schedule fragment can sit inside
            // a host fragment.
            com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment inner = scheduleIn(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
    // ---- end of the schedule step ----

    // ---- Map step: the map tab (floor plan with its POIs) and one POI's details ----
    /**
     * On the home screen, selects the map tab, waits for the floor plan's POI markers and prints
     * them, then taps the first marker and presses the details button of the POI's dialog, which
     * starts the POI details screen (the walk shows it next).
     */
    private static void openMapTabAndAPoi(Activity current) throws InterruptedException {
        if (!(current instanceof com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity)) return;
        androidx.fragment.app.FragmentActivity home = (androidx.fragment.app.FragmentActivity) current;
        System.out.println("-> open the map tab");
        // The tab is reached by navigating with the first fragment's nav controller, not by
        // clicking a navigation item. An empty fragment list throws here.
        androidx.navigation.fragment.NavHostFragment.findNavController(home.getSupportFragmentManager().getFragments().get(0))
                .navigate(com.rensabex.li.interactworkspace.R.id.my_projects_root);
        com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment map = null;
        app.maplayer.MarkerLayer markers = null;
        long end = System.currentTimeMillis() + 15_000;
        while ((markers == null || markers.marks == null || markers.marks.isEmpty()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // Looks one level down, in each host's child manager. Only a map fragment whose view
            // exists counts, and the last one found wins.
            for (androidx.fragment.app.Fragment host : home.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment tab : host.getChildFragmentManager().getFragments()) {
                    if (tab instanceof com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment && tab.getView() != null) {
                        map = (com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment) tab;
                    }
                }
            }
            if (map != null) {
                for (app.maplayer.MapLayer layer : map.getBinding().mapView.getLayers()) {
                    // The last MarkerLayer in the map view's layers wins.
                    if (layer instanceof app.maplayer.MarkerLayer) markers = (app.maplayer.MarkerLayer) layer;
                }
            }
        }
        if (map == null || markers == null || markers.marks == null || markers.marks.isEmpty()) {
            System.out.println("== Map tab: no POI markers");
            return;
        }
        System.out.println("== Map tab: " + map.getBinding().pagerView.getText() + ", " + markers.marks.size() + " POI marker(s)");
        for (app.poi.model3.PoiDetailsUiModel poi : map.getLoadedFloors()) System.out.println("   " + poi.getName() + " (" + poi.getType() + ")");
        System.out.println("-> tap the marker of \"" + map.getLoadedFloors().get(0).getName() + "\"");
        // Calls the marker listener directly; no touch goes through the map view.
        markers.clickListener.onMarkClicked(0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Without a shown dialog, no details button is pressed.
        if (map.getDetailsDialog() == null || map.getDetailsDialog().getDialog() == null) return;
        View dialog = map.getDetailsDialog().getDialog().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(dialog, texts);
        System.out.println("== POI dialog: " + String.join(" | ", texts));
        // Takes the first enabled visible button, whatever its label; unlike findButton there is
        // no GO_ON match.
        Button details = findAnyButton(dialog);
        if (details != null) {
            System.out.println("-> press \"" + details.getText() + "\"");
            details.performClick();
        }
    }

    private static Button findAnyButton(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // CheckBox, Switch and RadioButton extend Button, so CompoundButton is left out.
        if (view instanceof Button && !(view instanceof CompoundButton) && view.isEnabled()) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findAnyButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
    // ---- end of the map step ----

    // ---- Sign-in step: company sign-in (AppAuth) against the stand-in sign-in endpoints ----

    /**
     * On the sign-in screen: presses "Sign in"; the sign-in host starts AppAuth, whose browser step
     * the browser stand-in (stubs/browser) does: it fetches the sign-in page from the stand-in
     * server and hands the app the redirect that the page answers. The code exchange and the
     * session token (api/v1/token) come from the stand-in. Returns the screen started next
     * (project selection), or null on any other screen.
     */
    private static Intent signIn(Activity current) throws Exception {
        if (!(current instanceof LoginActivity)) return null;
        String base = System.getProperty("wsa.baseUrl");
        System.setProperty("wsa.authorizeUrl", base + "oauth/authorize");
        System.setProperty("wsa.tokenUrl", base + "oauth/token");
        System.setProperty("wsa.clientId", "interact-workspace");
        System.setProperty("wsa.redirectUri", "com.rensabex.li.interactworkspace:/oauth2redirect");
        System.setProperty("wsa.scope", "openid offline_access");
        // Installed before the host starts the browser step.
        BrowserStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        Button signIn = ((LoginActivity) current).binding.actionButton;
        System.out.println("-> press \"" + signIn.getText() + "\"");
        signIn.performClick();
        ShadowLooper.idleMainLooper();
        Intent hostIntent = shadowOf(app).getNextStartedActivity();
        System.out.println("-> starts " + hostIntent.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(LoginHostActivity.class, hostIntent).setup().get();
        // The browser step is started for a result, so its intent is in the started-for-result
        // queue.
        Intent authorization = shadowOf(host).getNextStartedActivityForResult().intent;
        System.out.println("-> sign-in page (browser stand-in) answers; its redirect is handed to the app");
        BrowserStandIn.Result result = BrowserStandIn.signIn(authorization);
        // Hands the redirect back to the host as if the browser step had returned it.
        shadowOf(host).receiveResult(authorization, result.code, result.data);
        long end = System.currentTimeMillis() + 15_000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private static void show(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println("   " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped, and line breaks become spaces, so each text prints on one
            // line.
            if (text != null && text.length() > 0) texts.add(text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** Ticks each visible box that is not ticked yet (a screen that asks for consent). */
    private static void tickBoxes(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only unticked boxes are clicked, since a click on a ticked box would untick it.
        if (view instanceof CheckBox && !((CheckBox) view).isChecked()) {
            System.out.println("-> tick \"" + ((CheckBox) view).getText() + "\"");
            view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tickBoxes(group.getChildAt(i));
        }
    }

    private static Button findButton(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Depth first; the first match in tree order wins.
        if (view instanceof Button && !(view instanceof CompoundButton) && view.isEnabled() && GO_ON.matcher(((Button) view).getText()).matches()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
