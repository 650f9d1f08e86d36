package rooms;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.content.Intent;

import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.booking2.PreferenceKey;
import app.projectselection2.ProjectSelectionState;
import app.secure.EncryptedSecureStorageWrapper;
import backend.WorkspaceServer;
import calendar.Analytics;
import keystore.AndroidKeyStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state that the earlier steps leave (first run accepted, signed in with a token the
 * stand-in issued, the calendar account's email from the exchange sign-in, project, site,
 * building and floors chosen), and reads of the stand-in's store. One server per run: the app
 * keeps one HTTP client, so one base URL.
 */
final class Rooms {
    static final String PROJECT = "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001";
    static final String SITE = "0b6f3d7e-1c2a-4d5e-9f10-ab0000000001";
    static final String BUILDING = "0b6f3d7e-1c2a-4d5e-9f10-bb0000000001";
    static final String GROUND = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000001";
    static final String FIRST = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000002";
    static final String ROOM = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000005";
    static final String ROOM_EMAIL = "room-lighthouse@rooms.example";
    static final String USER = "alex.visser@harbour.example";
    static final String GUEST = "sam.deboer@harbour.example";

    static WorkspaceServer server;
    static String token;

    private Rooms() {}

    static void signedIn() throws Exception {
        AndroidKeyStoreStandIn.install();
        // One server per JVM run, closed by a shutdown hook. Later tests reuse it, because the app
        // keeps one base URL.
        if (server == null) {
            server = new WorkspaceServer();
            Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        }
        System.setProperty("wsa.baseUrl", server.baseUrl());
        // A fresh token per test. call() sends whichever token was issued last.
        token = server.issueToken();
        EncryptedSecureStorageWrapper.INSTANCE.setToken(token);
        for (PreferenceKey done : Arrays.asList(PreferenceKey.IS_TERMS_ACCEPTED, PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED,
                PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED, PreferenceKey.IS_LOGGED_IN,
                PreferenceKey.IS_PROJECT_SELECTED, PreferenceKey.IS_FLOOR_SELECTED)) {
            Analytics.preferences().putBoolean(done, true);
        }
        Analytics.preferences().putString(PreferenceKey.USER_EMAIL, USER);
        Analytics.preferences().putString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL, USER);
        Analytics.preferences().putString(PreferenceKey.SELECTED_PROJECT_UUID, PROJECT);
        Analytics.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SITE);
        Analytics.preferences().putString(PreferenceKey.SELECTED_BUILDING_ID, BUILDING);
        Analytics.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Arrays.asList(GROUND, FIRST)));
        // Each test starts without room bookings (one server serves the whole run).
        for (com.google.gson.JsonElement booking : json(bookings()).getAsJsonArray("data")) {
            delete(booking.getAsJsonObject().get("id").getAsString());
        }
        // The app loads the chosen project at each start (splash screen); a new process holds none from an earlier one.
        java.lang.reflect.Field project = ProjectSelectionState.class.getDeclaredField("selectedProject");
        project.setAccessible(true);
        project.set(null, null);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> ProjectSelectionState.INSTANCE.getSelectedProjectOrNull() != null);
        // Drops the screens the splash started, so started() in a test returns only what that test
        // caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next activity that the app starts, waiting for IO on other threads (at most 10 s). */
    static Intent started() throws InterruptedException {
        // The deadline is 60 000 ms from now, polled every 20 ms. Each started intent is returned
        // once and taken off the queue.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            // Runs pending main-thread work, so a start posted after a background result gets
            // recorded.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    /** Books the room through the stand-in (what another client of the backend would do). */
    static String book(String name, Instant from, Instant until) throws IOException {
        return book(name, from, until, USER, null);
    }

    /** A booking that organizer made, with guest invited when given. */
    static String book(String name, Instant from, Instant until, String organizer, String guest) throws IOException {
        // Without a guest, the attendees relationship is left out entirely.
        String attendees = guest == null ? "" : ",\"attendees\":{\"data\":[{\"type\":\"contacts\",\"id\":\"" + guest + "\"}]}";
        String body = "{\"data\":{\"type\":\"meeting-room-bookings\",\"attributes\":{\"calendarEventName\":\"" + name
                + "\",\"bookedFrom\":\"" + from + "\",\"bookedUntil\":\"" + until + "\",\"bookedBy\":\"" + organizer
                + "\",\"bookedFor\":\"" + organizer
                + "\"},\"relationships\":{\"poi\":{\"data\":{\"type\":\"pois\",\"id\":\"" + ROOM + "\"}}" + attendees + "}}}";
        // Returns the id the server assigned to the new booking.
        return json(call("POST", "mrdb-service/api/meeting-room-bookings", body)).getAsJsonObject("data").get("id").getAsString();
    }

    /** The stored booking, or null once it is gone. */
    static JsonObject stored(String id) throws IOException {
        String answer = call("GET", "mrdb-service/api/meeting-room-bookings/" + id, null);
        // Null only for a 404. Other error codes throw IOException from call().
        return answer == null ? null : json(answer).getAsJsonObject("data");
    }

    static void delete(String id) throws IOException {
        call("DELETE", "mrdb-service/api/meeting-room-bookings/" + id, null);
    }

    static String bookings() throws IOException {
        return call("GET", "mrdb-service/api/meeting-room-bookings", null);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A 404 maps to null, so deleting a booking that is already gone does not throw.
        if (connection.getResponseCode() == 404) return null;
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Idles the main looper until the condition holds (IO runs on other threads), at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        // Idles once before the first check, so a condition met by already posted work passes
        // without sleeping.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            // The deadline is 60 000 ms from the call and is checked only after a failed check.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            // Advances the main looper by 50 ms, running anything posted or delayed within that
            // time.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The view under root whose text is label (shown or not), or null. */
    static View labelled(View root, String label) {
        // contentEquals compares characters, so styled text matches a plain label.
        return BookRoomTest.find(root, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that isn't VISIBLE is skipped along with its whole subtree. Empty texts are
        // skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
