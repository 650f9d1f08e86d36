/*
 * A Robolectric test of signing out. Before the test, it signs in through the full flow and seeds
 * a complete selection so that the app opens on home. The test starts the splash screen, opens
 * home, taps its settings button and opens settings. It builds the settings options menu by hand,
 * selects "Sign out" and confirms the dialog. It then checks that sign-in is started on a cleared
 * task, that the token, refresh token, logged-in flag and email are emptied, and that a fresh
 * start shows the sign-in screen.
 */
package signin;

import android.content.Intent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.booking2.PreferenceKey;
import app.location.AppCallbacks;
import app.secure.EncryptedSecureStorageWrapper;
import calendar.Analytics;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;
import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the settings screen (through home) clears the session and returns to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void signedIn() throws Exception {
        SignIn.standIns();
        // Runs the whole sign-in, so a real token and refresh token are stored before the test.
        SignIn.signedIn();
        // The selection as its screens leave it, so that the app starts on home.
        Analytics.getAppPreference().putBoolean(PreferenceKey.IS_PROJECT_SELECTED, true);
        Analytics.getAppPreference().putBoolean(PreferenceKey.IS_FLOOR_SELECTED, true);
        // The same ids the selection tests expect from the server.
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_PROJECT_UUID, "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001");
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_SITE_ID, "0b6f3d7e-1c2a-4d5e-9f10-ab0000000001");
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_BUILDING_ID, "0b6f3d7e-1c2a-4d5e-9f10-bb0000000001");
        Analytics.getAppPreference().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, java.util.Collections.singleton("0b6f3d7e-1c2a-4d5e-9f10-cc0000000001"));
    }

    @Test
    public void loggingOutFromSettingsClearsTheSessionOpensSignInAndTheNextStartAsksForSignIn() throws Exception {
        // Confirms that sign-in stored a refresh token, so the empty check after logout shows it
        // was cleared.
        assertNotEquals("", new AppCallbacks().getPreferences().getString("refresh_token"));
        // From the start: home, its settings button, the settings screen's sign-out menu item.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Advances the clock two seconds so the splash's delayed navigation can run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // peek leaves the intent queued, so nextStarted on the next line can consume it.
        assertTrue(SignIn.waitFor(() -> shadowOf(SignIn.app()).peekNextStartedActivity() != null));
        SignIn.open(SignIn.nextStarted()).findViewById(R.id.office_settings_button).performClick();
        FragmentActivity settings = (FragmentActivity) SignIn.open(SignIn.nextStarted());
        // A RoboMenu is filled through onCreatePanelMenu, so the settings activity inflates its
        // own options into it.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(settings);
        settings.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        MenuItem signOut = menu.findItem(R.id.idSetting);
        assertEquals("Sign out", signOut.getTitle().toString());
        // It opens the dialog whose confirming button logs out.
        settings.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, signOut);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The dialog is looked up by the fragment tag "b".
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("b");
        assertEquals("Do you want to sign out?", ((TextView) dialog.requireView().findViewById(R.id.body)).getText().toString());
        ((Button) dialog.requireView().findViewById(R.id.btnPositive)).performClick();

        assertTrue(SignIn.waitFor(() -> shadowOf(SignIn.app()).peekNextStartedActivity() != null));
        Intent next = SignIn.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The mask checks only that the clear-task bit is set; other flags may be present too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", EncryptedSecureStorageWrapper.INSTANCE.getToken());
        assertEquals("", new AppCallbacks().getPreferences().getString("refresh_token"));
        assertFalse(Analytics.getAppPreference().getBoolean(PreferenceKey.IS_LOGGED_IN));
        assertEquals("", Analytics.getAppPreference().getString(PreferenceKey.USER_EMAIL));
        // start launches the splash again, which now opens LoginActivity because the session was
        // cleared.
        assertTrue(SignIn.start() instanceof LoginActivity);
    }
}
