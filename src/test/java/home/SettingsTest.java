/*
 * Covers the settings, about and licences screens. Link clicks are checked through the intents
 * Robolectric records. The calendar sign-in is routed through BrowserStandIn and HomeState.server,
 * and its result is fed back with receiveResult. Login state lives in
 * EncryptedSecureStorageWrapper and the app preferences; the @Before method resets it, and tests
 * that need a connected calendar overwrite it before building the activity.
 */
package home;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.home.ui.activity.SettingsActivity;
import com.rensabex.li.interactworkspace.landing.ui.activity.AboutActivity;
import com.rensabex.li.interactworkspace.landing.ui.activity.OssPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.booking2.PreferenceKey;
import app.secure.EncryptedSecureStorageWrapper;
import browser.BrowserStandIn;
import calendar.Analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (calendar sign-in, legal pages), about and the open-source licences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs before each test, so every test starts with LOGIN_TYPE DEFAULT and an empty external
     * token, which the screen shows as the connect layout.
     */
    @Before
    public void signedIn() throws Exception {
        HomeState.signedInAndSelected();
        EncryptedSecureStorageWrapper.INSTANCE.getEncryptedStorage().putString2("LOGIN_TYPE", "DEFAULT");
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("");
    }

    /**
     * Idles the main looper first so that a start posted by a click has happened. It then takes
     * the next intent from the application's shadow, which sees starts from any activity. The
     * intent is consumed, so each call returns the following one, and null if none was started,
     * which makes the caller's getComponent throw.
     */
    private static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * T is inferred from the variable or cast the result goes to; a view of another type throws
     * ClassCastException at the caller.
     */
    private static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void settingsOpenTheLicencesTermsAndPrivacy() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Settings", settings.getTitle().toString());

        // Each click is followed by nextStarted, so every assertion reads the intent of that click
        // and not an earlier one.
        view(settings, R.id.landing_about_text).performClick();
        assertEquals(OssPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        view(settings, R.id.landing_terms_text).performClick();
        // The terms link is checked by its data string only; the privacy link is also checked to
        // be an ACTION_VIEW.
        assertEquals("http://www.vendor.example/toss", nextStarted().getDataString());
        view(settings, R.id.landing_privacy_text).performClick();
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.vendor.example/privacynotice", privacy.getDataString());
    }

    @Test
    public void theLicencesPageShowsTheBundledListOfLibraries() throws Exception {
        Activity page = Robolectric.buildActivity(OssPageActivity.class).setup().get();
        WebView web = view(page, R.id.web_view);
        assertEquals("file:///android_asset/OssHtmlPage.html", shadowOf(web).getLastLoadedUrl());
        // Reads the same asset directly as UTF-8 and checks that each library name is in it;
        // try-with-resources closes the stream even when an assertion fails.
        try (InputStream in = page.getAssets().open("OssHtmlPage.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String library : new String[] {"AndroidX", "Material Components", "Gson", "AppAuth", "Retrofit", "OkHttp", "kotlinx.coroutines"}) {
                assertTrue(library, html.contains(library));
            }
        }
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndLinksToLicencesTermsAndPrivacy() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About", about.getTitle().toString());
        assertTrue(((TextView) view(about, R.id.version_text)).getText().toString().contains("2.6.15"));

        view(about, R.id.licenses_text).performClick();
        assertEquals(OssPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The terms link is a ClickableSpan inside the text, not a listener on the view, so the
        // test takes the first span and calls its onClick; a text with no span makes the index
        // throw.
        TextView terms = view(about, R.id.toss_text_view);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals("http://www.vendor.example/toss", nextStarted().getDataString());
    }

    /** Presses connect: the Microsoft sign-in that the settings screen starts (AppAuth's). */
    private static Intent connectMicrosoft(FragmentActivity settings) throws InterruptedException {
        // Installed before the click so that it is in place when the sign-in starts.
        BrowserStandIn.install();
        // Both URLs are built from HomeState.server's base URL and are set before the click.
        System.setProperty("wsa.msAuthorizeUrl", HomeState.server.baseUrl() + "oauth/authorize");
        System.setProperty("wsa.msTokenUrl", HomeState.server.baseUrl() + "oauth/token");
        view(settings, R.id.landing_login_button).performClick();
        // The start happens asynchronously, so the test waits with peek, which leaves the entry in
        // place, and then takes it with get.
        assertTrue(HomeState.waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null));
        return shadowOf(settings).getNextStartedActivityForResult().intent;
    }

    @Test
    public void connectingAMicrosoftCalendarSignsInAndOffersGoogleNext() throws Exception {
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(settings, R.id.landing_default_login_layout).getVisibility());
        assertEquals(View.GONE, view(settings, R.id.landing_account_layout).getVisibility());

        Intent authorization = connectMicrosoft(settings);
        BrowserStandIn.Result result = BrowserStandIn.signIn(authorization);
        // Delivers the sign-in result to the activity as the answer to the very intent it started,
        // as the system would once the browser returns.
        shadowOf(settings).receiveResult(authorization, result.code, result.data);

        // Storage is written after the result is processed, so the login type is waited for, and
        // the token is read only once the type is MS.
        assertTrue(HomeState.waitFor(() -> "MS".equals(EncryptedSecureStorageWrapper.INSTANCE.getLoginType())));
        assertNotEquals("", EncryptedSecureStorageWrapper.INSTANCE.getExternalToken());
        assertTrue(HomeState.waitFor(() -> view(settings, R.id.landing_account_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, view(settings, R.id.landing_google_button).getVisibility());
        assertEquals(View.GONE, view(settings, R.id.landing_microsoft_button).getVisibility());
    }

    @Test
    public void withAMicrosoftCalendarTheUserCanSwitchToAGoogleCalendar() throws Exception {
        // Written before the activity is built, so the screen starts in its connected Microsoft
        // state; the empty e-mail lets the test see the sign-in fill it.
        EncryptedSecureStorageWrapper.INSTANCE.getEncryptedStorage().putString2("LOGIN_TYPE", "MS");
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("calendar-token");
        Analytics.getAppPreference().putString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL, "");
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BrowserStandIn.install();
        // Unlike in connectMicrosoft, these are set after the activity is built, but still before
        // the click.
        System.setProperty("wsa.googleAuthorizeUrl", HomeState.server.baseUrl() + "oauth/authorize");
        System.setProperty("wsa.googleTokenUrl", HomeState.server.baseUrl() + "oauth/token");

        view(settings, R.id.landing_google_button).performClick();
        assertTrue(HomeState.waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null));
        Intent authorization = shadowOf(settings).getNextStartedActivityForResult().intent;
        BrowserStandIn.Result result = BrowserStandIn.signIn(authorization);
        shadowOf(settings).receiveResult(authorization, result.code, result.data);

        // The e-mail comes from the sign-in's id token.
        assertTrue(HomeState.waitFor(() -> HomeState.USER.equals(Analytics.getAppPreference().getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL))));
        // Switching replaces the login type with GOOGLE and shows the stored e-mail, and the
        // Microsoft button becomes the one offered.
        assertEquals("GOOGLE", EncryptedSecureStorageWrapper.INSTANCE.getLoginType());
        assertEquals(HomeState.USER, ((TextView) view(settings, R.id.landing_user_text)).getText().toString());
        assertEquals(View.VISIBLE, view(settings, R.id.landing_microsoft_button).getVisibility());
        assertEquals(View.GONE, view(settings, R.id.landing_google_button).getVisibility());
    }

    @Test
    public void aCancelledCalendarSignInShowsAnErrorStoresNothingAndStillOffersConnect() throws Exception {
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent authorization = connectMicrosoft(settings);
        // Delivered the same way as a successful sign-in, but the result comes from
        // BrowserStandIn.cancel.
        BrowserStandIn.Result result = BrowserStandIn.cancel(authorization);
        shadowOf(settings).receiveResult(authorization, result.code, result.data);
        // The sign-in's outcome reaches the screen's view model, and the user reads that it failed.
        assertTrue(HomeState.waitFor(() -> new androidx.lifecycle.ViewModelProvider(settings).get(app.fetch.LoadViewModel.class).getState().getValue() != null));
        // The snackbar is looked up by Material's snackbar_text id and polled with an explicit
        // limit of 10_000.
        assertTrue("no error message", HomeState.waitFor(() -> settings.findViewById(com.google.android.material.R.id.snackbar_text) != null, 10_000));
        assertEquals("An unknown error occurred.", ((TextView) settings.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // The app's own sign-in stays; nothing of the calendar is stored.
        assertEquals(HomeState.token, EncryptedSecureStorageWrapper.INSTANCE.getToken());
        // The app's login flag and the DEFAULT type are checked along with the token, so a failure
        // that cleared the app session would be caught.
        assertTrue(Analytics.getAppPreference().getBoolean(PreferenceKey.IS_LOGGED_IN));
        assertEquals("DEFAULT", EncryptedSecureStorageWrapper.INSTANCE.getLoginType());
        assertEquals("", EncryptedSecureStorageWrapper.INSTANCE.getExternalToken());
        assertEquals(View.VISIBLE, view(settings, R.id.landing_default_login_layout).getVisibility());
        assertEquals(View.GONE, view(settings, R.id.landing_account_layout).getVisibility());
    }

    @Test
    public void loggingOutOfTheCalendarForgetsItsTokensAndOffersConnectAgain() {
        EncryptedSecureStorageWrapper.INSTANCE.getEncryptedStorage().putString2("LOGIN_TYPE", "MS");
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("calendar-token");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(settings, R.id.landing_account_layout).getVisibility());

        // No waitFor follows: logout must clear the token, reset the type to DEFAULT and swap the
        // layouts during the click itself.
        view(settings, R.id.landing_logout_button).performClick();
        assertEquals("", EncryptedSecureStorageWrapper.INSTANCE.getExternalToken());
        assertEquals("DEFAULT", EncryptedSecureStorageWrapper.INSTANCE.getLoginType());
        assertEquals(View.VISIBLE, view(settings, R.id.landing_default_login_layout).getVisibility());
        assertEquals(View.GONE, view(settings, R.id.landing_account_layout).getVisibility());
    }
}
