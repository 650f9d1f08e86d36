package home;

import android.content.Intent;

import com.rensabex.li.interactworkspace.WSAApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashSet;

import app.booking2.PreferenceKey;
import app.secure.EncryptedSecureStorageWrapper;
import backend.WorkspaceServer;
import calendar.Analytics;
import keystore.AndroidKeyStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stored state that the first-run, sign-in and selection steps leave: answers accepted, a
 * session token that the stand-in's sign-in endpoint issued, the user's name, and the selected
 * project, site, building and floors. One stand-in server for the run (the app keeps one
 * Retrofit service, so one base URL).
 */
final class HomeState {
    static final String PROJECT = "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001";
    static final String SITE = "0b6f3d7e-1c2a-4d5e-9f10-ab0000000001";
    static final String BUILDING = "0b6f3d7e-1c2a-4d5e-9f10-bb0000000001";
    static final String FLOOR = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000001";
    static final String FLOOR_1 = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000002";
    /**
     * DESK is DESKS[0]. ROOM is a meeting room poi, not a desk.
     */
    static final String DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";
    static final String[] DESKS = {DESK, "0b6f3d7e-1c2a-4d5e-9f10-ff0000000002", "0b6f3d7e-1c2a-4d5e-9f10-ff0000000003", "0b6f3d7e-1c2a-4d5e-9f10-ff0000000004"};
    static final String ROOM = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000005";
    static final String USER = "alex.visser@harbour.example";

    /**
     * Set by signedInAndSelected, which must run before any helper that talks to the server.
     */
    static WorkspaceServer server;
    static String token;

    private HomeState() {
    }

    static void signedInAndSelected() throws IOException {
        // Comes before setToken below, which writes the token into the encrypted storage.
        AndroidKeyStoreStandIn.install();
        server = WorkspaceServer.shared();
        token = server.issueToken();
        EncryptedSecureStorageWrapper.INSTANCE.setToken(token);
        // All six answers true: with these the start resolves to the home screen instead of a
        // first-run or selection step.
        for (PreferenceKey done : Arrays.asList(PreferenceKey.IS_TERMS_ACCEPTED, PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED,
                PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED, PreferenceKey.IS_LOGGED_IN,
                PreferenceKey.IS_PROJECT_SELECTED, PreferenceKey.IS_FLOOR_SELECTED)) {
            Analytics.getAppPreference().putBoolean(done, true);
        }
        Analytics.getAppPreference().putString(PreferenceKey.USER_NAME, "Alex Visser");
        Analytics.getAppPreference().putString(PreferenceKey.USER_FIRSTNAME, "Alex");
        Analytics.getAppPreference().putString(PreferenceKey.USER_EMAIL, USER);
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_PROJECT_UUID, PROJECT);
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_SITE_ID, SITE);
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_BUILDING_ID, BUILDING);
        Analytics.getAppPreference().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Arrays.asList(FLOOR, FLOOR_1)));
    }

    /** Books a desk through the stand-in from the next full hour for two hours, days from today. */
    static String bookDesk(String desk, int days) throws IOException {
        // The 24L keeps days * 24 in long arithmetic. Example: now 09:40 UTC and days 1 give 10:00
        // the next day until 12:00. With days 0 at 23:40 the booking starts at 00:00 the next day.
        // Instant prints ISO-8601 with a Z.
        Instant from = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(1 + days * 24L, ChronoUnit.HOURS);
        String body = "{\"data\":{\"type\":\"desk-bookings\",\"attributes\":{\"floorUuid\":\"" + FLOOR
                + "\",\"buildingUuid\":\"" + BUILDING + "\",\"bookedFrom\":\"" + from
                + "\",\"bookedUntil\":\"" + from.plus(2, ChronoUnit.HOURS)
                + "\"},\"relationships\":{\"poi\":{\"data\":{\"type\":\"pois\",\"id\":\"" + desk + "\"}}}}}";
        return post("mrdb-service/api/desk-bookings", body, "application/json", token);
    }

    /** Books a meeting room through the stand-in for the signed-in user, from..until minutes from now. */
    static String bookRoom(String room, String subject, int fromMinutes, int untilMinutes) throws IOException {
        // Seconds are dropped. Example: at 10:07:33, from -5 and until 30 give 10:02 to 10:37, a
        // booking already running. The subject is inserted unescaped, so it must not contain
        // quotes or backslashes.
        Instant now = Instant.now().truncatedTo(ChronoUnit.MINUTES);
        String body = "{\"data\":{\"type\":\"meeting-room-bookings\",\"attributes\":{\"calendarEventName\":\"" + subject
                + "\",\"bookedFrom\":\"" + now.plus(fromMinutes, ChronoUnit.MINUTES)
                + "\",\"bookedUntil\":\"" + now.plus(untilMinutes, ChronoUnit.MINUTES)
                + "\"},\"relationships\":{\"poi\":{\"data\":{\"type\":\"pois\",\"id\":\"" + room + "\"}}}}}";
        return post("mrdb-service/api/meeting-room-bookings", body, "application/json", token);
    }

    /** Cancels every desk and meeting room booking the stand-in holds (tests share one server). */
    static void clearBookings() throws IOException {
        // Each list is fetched once, then deleted entry by entry.
        for (String kind : new String[] {"desk-bookings", "meeting-room-bookings"}) {
            com.google.gson.JsonArray bookings = com.google.gson.JsonParser.parseString(get("mrdb-service/api/" + kind))
                    .getAsJsonObject().getAsJsonArray("data");
            for (com.google.gson.JsonElement booking : bookings) {
                HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "mrdb-service/api/" + kind + "/"
                        + booking.getAsJsonObject().get("id").getAsString()).openConnection();
                connection.setRequestMethod("DELETE");
                connection.setRequestProperty("Authorization", "Bearer " + token);
                // Reading the code completes the request. The status is ignored, so a failed
                // delete does not stop the clearing.
                connection.getResponseCode();
                connection.disconnect();
            }
        }
    }

    /** Launches the app (the splash) with the stored state and opens the home screen it starts. */
    static com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity openHome() throws InterruptedException {
        org.robolectric.Robolectric.buildActivity(com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity.class).setup();
        // Waits for the splash to start the home screen, which can take network IO. The intent is
        // passed on so the home screen gets its extras.
        Intent home = awaitStarted();
        return org.robolectric.Robolectric.buildActivity(com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity.class, home).setup().get();
    }

    /** The stand-in's data set as it serves it (a test that changes it puts it back). */
    static com.google.gson.JsonObject data() throws ReflectiveOperationException {
        java.lang.reflect.Field field = WorkspaceServer.class.getDeclaredField("data");
        field.setAccessible(true);
        // Field.get returns the field's object itself, not a copy, so edits made through it
        // persist until the test puts them back.
        return (com.google.gson.JsonObject) field.get(server);
    }

    static String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // An error status throws IOException here instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String post(String path, String body, String type, String bearer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        // A null bearer sends no Authorization header.
        if (bearer != null) connection.setRequestProperty("Authorization", "Bearer " + bearer);
        // The body is closed before the response is read, which sends the request.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Idles the main looper (where the app's callbacks arrive) until the condition holds, at most 60 s. */
    static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Returns false on timeout instead of failing, so callers must assert the result.
        return waitFor(condition, 60_000);
    }

    /** Idles the main looper until the condition holds, at most the given milliseconds. */
    static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // A limit of zero or less returns false without checking the condition once.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity that the app starts, waiting up to 10 s for IO on other threads. */
    static Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Runs main-looper tasks due within 200 ms of looper time. The 10 s come from the 100
            // real sleeps of 100 ms.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        // Null when no activity was started within the 100 rounds.
        return null;
    }
}
