package signin;

import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.booking2.PreferenceKey;
import app.location.AppCallbacks;
import app.secure.EncryptedSecureStorageWrapper;
import calendar.Analytics;
import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.home.ui.activity.SettingsActivity;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;
import navigation2.StartDestination;
import navigation2.StartDestinationViewModel;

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

/** Logging out from the settings screen clears the session and returns to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void signedIn() throws Exception {
        SignIn.standIns();
        SignIn.signedIn();
        Analytics.getAppPreference().putBoolean(PreferenceKey.IS_PROJECT_SELECTED, true);
        Analytics.getAppPreference().putString(PreferenceKey.SELECTED_PROJECT_UUID, "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001");
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensSignInOnANewTask() throws Exception {
        assertNotEquals("", new AppCallbacks().getPreferences().getString("refresh_token"));
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings screen's menu item opens the dialog whose confirming button logs out.
        shadowOf(settings).clickMenuItem(R.id.idSetting);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("b");
        ((Button) dialog.requireView().findViewById(R.id.btnPositive)).performClick();

        assertTrue(SignIn.waitFor(() -> shadowOf(SignIn.app()).peekNextStartedActivity() != null));
        Intent next = SignIn.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", EncryptedSecureStorageWrapper.INSTANCE.getToken());
        assertEquals("", new AppCallbacks().getPreferences().getString("refresh_token"));
        assertFalse(Analytics.getAppPreference().getBoolean(PreferenceKey.IS_LOGGED_IN));
        assertEquals("", Analytics.getAppPreference().getString(PreferenceKey.USER_EMAIL));
        assertEquals(StartDestination.Login, new StartDestinationViewModel().resolveStartDestination());
    }
}
