package map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.booking2.PreferenceKey;
import app.projectselection2.ProjectSelectionState;
import app.secure.EncryptedSecureStorageWrapper;
import backend.WorkspaceServer;
import calendar.Analytics;
import keystore.AndroidKeyStoreStandIn;

/**
 * The state that the earlier steps leave (first run accepted, signed in, project, site, building
 * and both floors chosen) against the stand-in backend, and the splash screen run on it so that
 * the app loads the chosen project as it does at each start.
 */
final class SignedIn {
    /**
     * The ids that the preferences below name as the chosen project, site, building and floors.
     */
    static final String PROJECT = "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001";
    static final String SITE = "0b6f3d7e-1c2a-4d5e-9f10-ab0000000001";
    static final String BUILDING = "0b6f3d7e-1c2a-4d5e-9f10-bb0000000001";
    static final String GROUND = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000001";
    static final String FIRST = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000002";
    static final String DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";
    static final String ROOM = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000005";

    // One server per run: the app keeps one HTTP client (and so one base URL) per run.
    static WorkspaceServer server;

    private SignedIn() {}

    static void start() throws Exception {
        // Installed before the token is stored, since the secure storage needs the keystore.
        AndroidKeyStoreStandIn.install();
        // The server is created on the first start only and closed when the JVM exits. Later
        // starts reuse it.
        if (server == null) {
            server = new WorkspaceServer();
            Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        }
        // Set on every start, before the splash screen builds the app's client.
        System.setProperty("wsa.baseUrl", server.baseUrl());
        EncryptedSecureStorageWrapper.INSTANCE.setToken(server.issueToken());
        // Every onboarding step is marked done, so the splash screen goes straight to loading the
        // project.
        for (PreferenceKey done : Arrays.asList(PreferenceKey.IS_TERMS_ACCEPTED, PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED,
                PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED, PreferenceKey.IS_LOGGED_IN,
                PreferenceKey.IS_PROJECT_SELECTED, PreferenceKey.IS_FLOOR_SELECTED)) {
            Analytics.preferences().putBoolean(done, true);
        }
        Analytics.preferences().putString(PreferenceKey.SELECTED_PROJECT_UUID, PROJECT);
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SITE);
        Analytics.preferences().putString(PreferenceKey.SELECTED_BUILDING_ID, BUILDING);
        Analytics.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Arrays.asList(GROUND, FIRST)));
        // A new process holds no floor picked on the map earlier (the map tab opens on the first selected floor),
        // no reload of the project asked for by a selection just made (the office tab would sort its floors by
        // name first) and no project loaded by an earlier start: the wait below is for the one this start loads.
        ProjectSelectionState.INSTANCE.setMetadataCache(new mapdetails.MapLocationDetails());
        ProjectSelectionState.INSTANCE.setEnabled(false);
        // selectedProject is static, so Field.set takes null as its instance.
        java.lang.reflect.Field project = ProjectSelectionState.class.getDeclaredField("selectedProject");
        project.setAccessible(true);
        project.set(null, null);
        // Each test starts without desk and room bookings (one server serves the whole run).
        for (String type : Arrays.asList("desk-bookings", "meeting-room-bookings")) {
            // The list answer holds the bookings under "data", each with an "id".
            for (JsonElement booking : JsonParser.parseString(http("GET", "mrdb-service/api/" + type, null)).getAsJsonObject().getAsJsonArray("data")) {
                http("DELETE", "mrdb-service/api/" + type + "/" + booking.getAsJsonObject().get("id").getAsString(), null);
            }
        }
        // Runs the app's start-up load of the chosen project.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Passes only once this start's load has finished, because the earlier project was cleared
        // above.
        waitFor(() -> ProjectSelectionState.INSTANCE.getSelectedProjectOrNull() != null);
    }

    /** Books the POI on the stand-in from a minute ago for an hour, as another client of the backend would. */
    static void bookNow(String type, String poi) throws IOException {
        // Example: run at 10:37:42, minus a minute is 10:36:42, truncated to 10:36:00, so the
        // booking lasts until 11:36:00 and covers the present moment.
        Instant from = Instant.now().minus(1, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.MINUTES);
        http("POST", "mrdb-service/api/" + type, booking(type, poi, "Busy", from, from.plus(1, ChronoUnit.HOURS)));
    }

    /** A desk or meeting room booking (type) of the POI as the backend takes it. */
    static String booking(String type, String poi, String name, Instant from, Instant until) {
        // Values are pasted in unescaped, so they must hold no quote or backslash. Instants print
        // as ISO-8601 in UTC, for example 2024-…T10:36:00Z.
        return "{\"data\":{\"type\":\"" + type + "\",\"attributes\":{\"calendarEventName\":\"" + name + "\",\"bookedFrom\":\"" + from
                + "\",\"bookedUntil\":\"" + until + "\"},\"relationships\":{\"poi\":{\"data\":{\"type\":\"pois\",\"id\":\"" + poi + "\"}}}}}";
    }

    /** A request to the stand-in as the signed-in user (as another client of the backend would); the answer's body. */
    static String http(String method, String path, String body) throws IOException {
        // Paths are appended directly to the base URL and are given without a leading slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        // The token is read on each call, so it is the one set by the latest start().
        connection.setRequestProperty("Authorization", "Bearer " + EncryptedSecureStorageWrapper.INSTANCE.getToken());
        if (body != null) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException on an error status, so a failed request fails the
        // test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A POI of the chosen floors as the app loads them (the search screen's list). */
    static app.poi.model3.PoiDetailsUiModel poi(String name) throws InterruptedException {
        // Opens a new search screen on each call and returns the POI as that screen parsed it.
        androidx.fragment.app.FragmentActivity search = Robolectric.buildActivity(
                com.rensabex.li.interactworkspace.searchBar.ui.activity.SearchPoiActivity.class).setup().get();
        com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment fragment =
                (com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment) search.getSupportFragmentManager().getFragments().get(0);
        waitFor(fragment::getMapReady);
        for (app.poi.model3.PoiDetailsUiModel poi : fragment.getPois()) {
            if (name.equals(poi.getName())) return poi;
        }
        // An unknown name fails the test at once instead of returning null.
        throw new AssertionError("no POI " + name);
    }

    /** Calls the stand-in backend through the app's own HTTP client, as BackendClientTest does. */
    @SuppressWarnings("unchecked")
    static <T> T call(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block) throws InterruptedException {
        // runBlocking blocks the test thread until the block returns, and its result is cast
        // unchecked to the caller's type.
        return (T) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, block);
    }

    /** Idles the main looper until the condition holds (IO runs on other threads), at most 60 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The timeout is 60 s in wall-clock time, so a condition that never holds fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 60_000;
        // Posted tasks are run once before the first check, so a condition already met after them
        // returns at once.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The sleep lets background IO threads progress, and the idle then delivers whatever
            // they posted to the main thread.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so blank labels do not appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
