package control;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.booking2.PreferenceKey;
import app.location.AppCallbacks;
import app.projectselection2.ProjectSelectionState;
import app.secure.EncryptedSecureStorageWrapper;
import backend.WorkspaceServer;
import calendar.Analytics;
import keystore.AndroidKeyStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state the earlier steps of the app leave (first-run answers, the sign-in token, Harbour
 * Office / Harbour / Quay Building / both floors selected), the stand-in backend, and small helpers
 * to find and press views and to wait for the app's network calls.
 */
final class Office {
    static final String PROJECT = "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001";
    static final String SITE = "0b6f3d7e-1c2a-4d5e-9f10-ab0000000001";
    static final String BUILDING = "0b6f3d7e-1c2a-4d5e-9f10-bb0000000001";
    static final String GROUND_FLOOR = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000001";
    static final String FIRST_FLOOR = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000002";

    final WorkspaceServer backend;
    /** The session token of the checks (a new one once the test has ended the sessions). */
    String token;

    Office() throws Exception {
        // The key store is installed before the encrypted storage stores the token.
        AndroidKeyStoreStandIn.install();
        // The backend is shared across tests, so data changed by a test stays unless the test puts
        // it back.
        backend = WorkspaceServer.shared();
        token = backend.issueToken();
        EncryptedSecureStorageWrapper.INSTANCE.setToken(token);
        // These answers let the launcher skip the first-run and selection screens.
        for (PreferenceKey answered : new PreferenceKey[] {PreferenceKey.IS_TERMS_ACCEPTED,
                PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED, PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED,
                PreferenceKey.IS_LOGGED_IN, PreferenceKey.IS_PROJECT_SELECTED, PreferenceKey.IS_FLOOR_SELECTED}) {
            Analytics.getAppPreference().putBoolean(answered, true);
        }
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_PROJECT_UUID, PROJECT);
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_SITE_ID, SITE);
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_BUILDING_ID, BUILDING);
        Analytics.getAppPreference().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, new HashSet<>(Arrays.asList(GROUND_FLOOR, FIRST_FLOOR)));
        Analytics.INSTANCE.setRedirectToLogin(true);
        // The user's groups, as the sign-in stores them from the session token, and the office
        // tab's camera, location and Bluetooth request answered yes.
        Set<String> groups = new HashSet<>();
        // The groups come from the data set's user, so they match what the backend serves.
        for (JsonElement group : data().getAsJsonObject("user").getAsJsonArray("groups")) groups.add(group.getAsString());
        Analytics.getAppPreference().putStringSet(PreferenceKey.USER_GROUPS, groups);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // A fresh app process: no control areas loaded yet.
        ProjectSelectionState.INSTANCE.getFloorCache().clear();
        ProjectSelectionState.INSTANCE.clearCaches();
    }

    /**
     * The refresh token that the company sign-in leaves (redeemed from the stand-in's sign-in, kept
     * where the app keeps it), so that the app can renew an ended session.
     */
    void signInForRenewal() throws Exception {
        String redirect = "com.rensabex.li.interactworkspace:/oauth2redirect";
        // The sign-in settings are set to the backend's endpoints, for the app's renewal.
        System.setProperty("wsa.authorizeUrl", backend.baseUrl() + "oauth/authorize");
        System.setProperty("wsa.tokenUrl", backend.baseUrl() + "oauth/token");
        System.setProperty("wsa.clientId", "interact-workspace");
        System.setProperty("wsa.redirectUri", redirect);
        String query = "client_id=interact-workspace&redirect_uri=" + URLEncoder.encode(redirect, StandardCharsets.UTF_8);
        HttpURLConnection authorize = (HttpURLConnection) new URL(backend.baseUrl() + "oauth/authorize?response_type=code&" + query).openConnection();
        // The redirect is not followed, so its Location header, which carries the code, can be
        // read. Reading the header makes the request.
        authorize.setInstanceFollowRedirects(false);
        // Without a code parameter the whole Location header is left as it is.
        String code = authorize.getHeaderField("Location").replaceFirst(".*[?&]code=([^&]*).*", "$1");
        String tokens = call("POST", "oauth/token", "grant_type=authorization_code&code=" + code + "&" + query);
        String refresh = JsonParser.parseString(tokens).getAsJsonObject().get("refresh_token").getAsString();
        new AppCallbacks().getPreferences().saveString("refresh_token", refresh);
    }

    /** The stand-in's data set (to change what the building's administrator configures; put back after). */
    JsonObject data() throws Exception {
        Field field = WorkspaceServer.class.getDeclaredField("data");
        field.setAccessible(true);
        // This returns the server's own object, so changes to it reach its answers.
        return (JsonObject) field.get(backend);
    }

    /** The app's start (the launcher activity) up to the screen it opens. */
    Activity start() {
        // setup runs create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return follow(splash, 15000);
    }

    /** The activity that [from] started (within [millis]), set up. */
    static Activity follow(Activity from, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Each poll takes the next started activity off the queue.
        settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        if (next[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            // The activity is built with the intent, so its extras reach it.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, waiting for background work, until [done] or [millis] have passed. */
    static boolean settle(BooleanSupplier done, long millis) {
        // Counted in rounds of about 100 ms (50 ms asleep for other threads, 50 ms of looper time).
        for (long round = 0; ; round++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
            if (round * 100 > millis) return false;
            try {
                // The sleep lets background threads, such as network calls, make progress.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // This moves the looper clock 50 ms, so delayed posts run.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The visible view showing [text] under [root], or null. */
    static TextView text(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // Only the view's full text matches, not part of it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** Presses the view showing [text] (or its nearest clickable parent). */
    static void press(Activity activity, String text) {
        View view = text(activity, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** GET from the stand-in backend as the signed-in user (for checks inside settle). */
    String get(String path) {
        // Checked exceptions are wrapped so this can be called inside settle's lambdas.
        try {
            return call("GET", path, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A request to the stand-in backend as the signed-in user; the answer's body. */
    String call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        // With no token, the request goes without an Authorization header.
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws here for error status codes, so an error answer fails the call.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
