package signin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.booking2.PreferenceKey;
import backend.WorkspaceServer;
import browser.BrowserStandIn;
import calendar.Analytics;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginHostActivity;
import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;
import keystore.AndroidKeyStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The steps of the company sign-in as the user takes them, for the sign-in tests. */
final class SignIn {
    /**
     * Static helpers only; never instantiated.
     */
    private SignIn() {
    }

    /**
     * The stand-ins (server, key store, browser) and the sign-in settings pointed at the stand-in
     * server; the first-run screens are answered, as the steps before sign-in leave them.
     */
    static WorkspaceServer standIns() throws IOException {
        AndroidKeyStoreStandIn.install();
        WorkspaceServer server = WorkspaceServer.shared();
        // The base URL is joined to these paths without a separator, so it must end with a slash.
        System.setProperty("wsa.authorizeUrl", server.baseUrl() + "oauth/authorize");
        System.setProperty("wsa.tokenUrl", server.baseUrl() + "oauth/token");
        System.setProperty("wsa.clientId", "interact-workspace");
        System.setProperty("wsa.redirectUri", "com.rensabex.li.interactworkspace:/oauth2redirect");
        System.setProperty("wsa.scope", "openid offline_access");
        BrowserStandIn.install();
        // No session is stored yet (the secure storage outlives a test within one run).
        app.secure.EncryptedSecureStorageWrapper.INSTANCE.setToken(null);
        // Only the three consents are stored. IS_LOGGED_IN stays unset, so the start leads to
        // sign-in.
        for (PreferenceKey answered : new PreferenceKey[] {PreferenceKey.IS_TERMS_ACCEPTED,
                PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED, PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED}) {
            Analytics.getAppPreference().putBoolean(answered, true);
        }
        return server;
    }

    /** Launches the app (the launcher activity) and opens the screen it goes to after the splash. */
    static Activity start() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Two seconds of looper time runs past the splash delay before the next screen is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return open(nextStarted());
    }

    static Intent nextStarted() {
        // Idling first records any start that was posted to the main looper.
        // getNextStartedActivity removes the intent it returns, and returns null if there is none.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Activity open(Intent intent) {
        try {
            // The class is loaded by the name in the intent. asSubclass throws ClassCastException
            // if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses "Sign in" and opens the sign-in host that it starts. */
    static LoginHostActivity pressSignIn(LoginActivity login) {
        login.binding.actionButton.performClick();
        return (LoginHostActivity) open(nextStarted());
    }

    /** The sign-in activity that the host started for a result (AppAuth's). */
    static Intent authorization(Activity host) {
        // Removes that start from the shadow's queue, so each call returns the next one.
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** Hands AppAuth's result back to the host, as the system does when AppAuth's activity finishes. */
    static void handBack(Activity host, Intent authorization, BrowserStandIn.Result result) {
        shadowOf(host).receiveResult(authorization, result.code, result.data);
    }

    /** The whole sign-in from the app's start; returns the screen it opens next. */
    static Intent signedIn() throws Exception {
        LoginHostActivity host = pressSignIn((LoginActivity) start());
        Intent authorization = authorization(host);
        handBack(host, authorization, BrowserStandIn.signIn(authorization));
        // The host finishes whether the sign-in succeeded or failed; only the screen that comes
        // next tells them apart.
        if (!waitFor(host::isFinishing)) throw new AssertionError("sign-in did not finish");
        return nextStarted();
    }

    /**
     * The project list through the app's own client (HttpClientFactory's Retrofit service), called
     * off the main thread as the app calls it, while the main looper runs the sign-in callbacks.
     */
    static retrofit2.Response<com.google.gson.JsonElement> projects() throws Exception {
        java.util.concurrent.CompletableFuture<retrofit2.Response<com.google.gson.JsonElement>> call =
                java.util.concurrent.CompletableFuture.supplyAsync(() -> {
                    try {
                        return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                                (scope, c) -> app.network2.HttpClientFactory.INSTANCE.getApiService()
                                        .getProjects(java.util.Collections.emptyMap(), c));
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                });
        // waitFor idles the main looper while waiting. call.get() then returns at once, or throws
        // ExecutionException wrapping the call's failure.
        if (!waitFor(call::isDone)) throw new AssertionError("no answer");
        return call.get();
    }

    /** Idles the main looper (where the app's callbacks arrive) until the condition holds, at most 15 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            // A short pause between idles gives the work on other threads time to progress.
            Thread.sleep(20);
        }
        return false;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
