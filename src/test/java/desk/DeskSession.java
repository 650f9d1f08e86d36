/*
 * Sets up, for desk-screen tests, the stored state that a signed-in user with a chosen project
 * leaves behind, and talks to the shared WorkspaceServer over plain HttpURLConnection to read,
 * create and delete desk bookings. signedInWithSelection must run first. It fills the static
 * baseUrl and token that every HTTP helper reads, empties the server's desk bookings, writes the
 * selection to WSAApplication preferences, and then loads the project through WsaRepository into
 * ProjectSelectionState. waitFor and nextStarted drive Robolectric's main looper, so callbacks
 * from the app's background IO are delivered before a test checks its results.
 */
package desk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.booking2.PreferenceKey;
import app.booking2.Resource;
import app.projectselection2.ProjectSelectionState;
import app.repository.wsa.WsaRepository;
import app.secure.EncryptedSecureStorageWrapper;
import backend.WorkspaceServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensabex.li.interactworkspace.WSAApplication;
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject;
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude;
import keystore.AndroidKeyStoreStandIn;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The state that sign-in and the selection screens leave behind, for the desk screens: the stand-in
 * backend as base URL, a token it issued, the selected project loaded as the app loads it, and the
 * selected site, building and floors in the preferences. The run's one stand-in (WorkspaceServer.shared()).
 */
final class DeskSession {
    /**
     * These ids are written to the selection preferences. PROJECT is also passed to
     * getProjectDetails, so the stored selection and the loaded project refer to the same id.
     */
    static final String PROJECT = "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001";
    static final String SITE = "0b6f3d7e-1c2a-4d5e-9f10-ab0000000001";
    static final String BUILDING = "0b6f3d7e-1c2a-4d5e-9f10-bb0000000001";
    static final String GROUND_FLOOR = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000001";
    static final String FIRST_FLOOR = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000002";

    /**
     * Set only by signedInWithSelection. Every request helper below builds its URL and
     * Authorization header from these, so none of them works before that call.
     */
    private static String baseUrl;
    private static String token;

    private DeskSession() {
    }

    /**
     * The token is issued and stored before the cleanup loop because storedDeskBookings and
     * deleteOnServer both send it.
     */
    static void signedInWithSelection() throws Exception {
        AndroidKeyStoreStandIn.install();
        WorkspaceServer server = WorkspaceServer.shared();
        baseUrl = server.baseUrl();
        token = server.issueToken();
        EncryptedSecureStorageWrapper.INSTANCE.setToken(token);
        // Each test starts without desk bookings.
        for (int i = 0; i < storedDeskBookings().size(); ) {
            // The index never advances. Each pass refetches the list and deletes its first entry,
            // so the loop ends once the server reports none. A delete that does not answer 204
            // fails the assertion in deleteOnServer instead of spinning.
            deleteOnServer(storedDeskBookings().get(i).getAsJsonObject().get("id").getAsString());
        }
        WSAApplication.preferences().putString(PreferenceKey.SELECTED_PROJECT, PROJECT);
        WSAApplication.preferences().putString(PreferenceKey.SELECTED_SITE_ID, SITE);
        WSAApplication.preferences().putString(PreferenceKey.SELECTED_BUILDING_ID, BUILDING);
        // Both floors are selected. A HashSet keeps no order, so the order in which the floors are
        // read back is not fixed.
        WSAApplication.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Arrays.asList(GROUND_FLOOR, FIRST_FLOOR)));
        // Asks the repository to return the project's sites, buildings and floors along with it.
        ArrayList<WsaTypeToInclude> include = new ArrayList<>(Arrays.asList(WsaTypeToInclude.SITES, WsaTypeToInclude.BUILDINGS, WsaTypeToInclude.FLOORS));
        // getProjectDetails is a suspend function. runBlocking calls it from Java with the
        // continuation c and blocks this thread until it completes, and the untyped result is then
        // cast to Resource<WsaProject>.
        @SuppressWarnings("unchecked")
        Resource<WsaProject> project = (Resource<WsaProject>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new WsaRepository().getProjectDetails(PROJECT, include, c));
        // Only the data part of the resource is kept, placed in the app's shared
        // ProjectSelectionState.
        ProjectSelectionState.INSTANCE.setSelectedProject(project.getData());
    }

    /** Idles the main looper until the condition holds (real IO runs on OkHttp's threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // nanoTime measures elapsed time regardless of wall-clock changes. The deadline is 60 s
        // after the call.
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (true) {
            // Runs what background threads have posted to the main looper before the condition is
            // tested, so a condition met by a posted callback is seen on this pass.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            // The deadline is checked after the condition, so a success on the last pass still
            // counts. Past the deadline the assertion throws, so the test fails instead of
            // hanging.
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Idles first so that a startActivity posted to the main looper is recorded. Each call removes
     * one recorded intent and returns it, or returns null when none is left.
     */
    static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The return type is inferred at the call site. A view of another type fails there with
     * ClassCastException, and an unknown id gives null.
     */
    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** What the server holds: GET desk-bookings with the token, as JSON:API. */
    static JsonArray storedDeskBookings() throws Exception {
        // No request method is set, so HttpURLConnection sends a GET. The data array of the
        // JSON:API document is the list of bookings.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "mrdb-service/api/desk-bookings").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject document = JsonParser.parseReader(in).getAsJsonObject();
            return document.getAsJsonArray("data");
        }
    }

    /** Books a desk on the server directly (the state a booking made earlier leaves). */
    static String bookOnServer(String desk, String from, String until) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "mrdb-service/api/desk-bookings").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        // from and until are inserted into the JSON text exactly as given, so they must already be
        // in the format the server parses. The desk goes in as the poi relationship, the same path
        // that poiOf reads.
        String body = "{\"data\":{\"type\":\"desk-bookings\",\"attributes\":{\"bookedFrom\":\"" + from + "\",\"bookedUntil\":\"" + until
                + "\"},\"relationships\":{\"poi\":{\"data\":{\"type\":\"pois\",\"id\":\"" + desk + "\"}}}}}";
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // The id of the created booking is taken from the response's data object, so a test
            // can later find or delete it.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        }
    }

    static void deleteOnServer(String booking) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "mrdb-service/api/desk-bookings/" + booking).openConnection();
        connection.setRequestMethod("DELETE");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // getResponseCode is what sends the request. Anything other than 204 No Content fails the
        // calling test.
        assertTrue(connection.getResponseCode() == 204);
    }

    static String poiOf(JsonObject booking) {
        // Follows relationships.poi.data.id, the shape bookOnServer posts. A booking without that
        // path ends in a NullPointerException.
        return booking.getAsJsonObject("relationships").getAsJsonObject("poi").getAsJsonObject("data").get("id").getAsString();
    }

}
