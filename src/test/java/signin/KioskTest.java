/*
 * Robolectric tests of kiosk mode under the sw600dp qualifier. Before each test, standIns prepares
 * the sign-in environment and looks up the DevicePolicyManager and the app's admin component.
 * chooseKioskMode starts the app, taps "Kiosk" on the mode screen, opens the kiosk login screen
 * and advances the clock so its lockdown runs. One test makes the app device owner and checks lock
 * task mode, user restrictions, lock-task packages and a sign-in that leads to the kiosk floor
 * screen. The other tests check where LoginResultHandler routes for the stored choices, and that
 * without device ownership the screen is pinned but no restriction is added.
 */
package signin;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserManager;

import admin.KioskDeviceAdminReceiver;
import android.content.Intent;
import app.kiosk.login.LoginResultHandler;
import browser.BrowserStandIn;
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity;
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.KioskRalsaViaActivity;
import app.booking2.PreferenceKey;
import calendar.Analytics;
import com.rensabex.li.interactworkspace.WSAApplication;
import com.rensabex.li.interactworkspace.login.ui.activity.KioskLoginActivity;
import com.rensabex.li.interactworkspace.login.ui.activity.KioskModeSelectionActivity;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginHostActivity;
import res.AppMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kiosk mode on a tablet: chosen after the first-run screens, it locks the device to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class KioskTest {
    private DevicePolicyManager policy;
    private ComponentName admin;

    @Before
    public void standIns() throws Exception {
        SignIn.standIns();
        policy = (DevicePolicyManager) SignIn.app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The app's device admin receiver; it is used to make the app device owner and to query
        // its lock-task packages.
        admin = new ComponentName(SignIn.app(), KioskDeviceAdminReceiver.class);
    }

    private KioskLoginActivity chooseKioskMode() {
        // standIns has already answered the first-run screens, so the screen after the splash is
        // expected to be mode selection; any other screen fails this cast.
        KioskModeSelectionActivity selection = (KioskModeSelectionActivity) SignIn.start();
        android.widget.Button button = selection.findViewById(com.rensabex.li.interactworkspace.R.id.btn_kiosk_mode);
        // The label check confirms the right button is tapped.
        assertEquals("Kiosk", button.getText().toString());
        button.performClick();
        KioskLoginActivity kiosk = (KioskLoginActivity) SignIn.open(SignIn.nextStarted());
        // The lockdown runs shortly after the screen shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return kiosk;
    }

    @Test
    public void onATabletProvisionedForTheAppKioskModeLocksTheDeviceAndSignsIn() throws Exception {
        // Must come before chooseKioskMode, because the lockdown runs while the kiosk screen
        // shows.
        shadowOf(policy).setDeviceOwner(admin);
        KioskLoginActivity kiosk = chooseKioskMode();

        // The mode is checked both in memory and as the string stored in the preferences.
        assertEquals(AppMode.KIOSK, WSAApplication.Companion.getMode());
        assertEquals("KIOSK", Analytics.getAppPreference().getString(PreferenceKey.APP_MODE));
        ActivityManager activities = (ActivityManager) SignIn.app().getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activities.getLockTaskModeState());
        UserManager users = (UserManager) SignIn.app().getSystemService(Context.USER_SERVICE);
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_SAFE_BOOT));
        // The app's own package is the only one allowed in lock task mode.
        assertArrayEquals(new String[] {SignIn.app().getPackageName()}, kiosk.mDevicePolicyManager.getLockTaskPackages(admin));

        // A project is already chosen for this kiosk, its floor not yet: after the sign-in the kiosk
        // screen's result handler opens the kiosk's own floor screen.
        Analytics.getAppPreference().putBoolean(PreferenceKey.IS_PROJECT_SELECTED, true);
        // The kiosk screen's sign-in button starts LoginHostActivity and finishes the kiosk
        // screen.
        kiosk.binding.actionButton.performClick();
        LoginHostActivity host = (LoginHostActivity) SignIn.open(SignIn.nextStarted());
        assertTrue(kiosk.isFinishing());
        // The authorization intent is the activity the host started for a result. Its result is
        // handed back, as the system would deliver it.
        Intent authorization = SignIn.authorization(host);
        SignIn.handBack(host, authorization, BrowserStandIn.signIn(authorization));
        // The host finishes once the sign-in completes on the main looper.
        assertTrue(SignIn.waitFor(host::isFinishing));
        assertTrue(Analytics.getAppPreference().getBoolean(PreferenceKey.IS_LOGGED_IN));
        assertEquals(KioskRalsaViaActivity.class.getName(), SignIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void afterAKioskSignInTheStoredChoicesPickProjectSelectionOrHome() {
        KioskLoginActivity kiosk = chooseKioskMode();
        // Calls the handler directly with true, passing 0 as its second argument. With no project
        // flag set, it routes to project selection.
        new LoginResultHandler(kiosk, 0).invoke(true);
        assertEquals(ProjectSelectionActivity.class.getName(), SignIn.nextStarted().getComponent().getClassName());
        assertTrue(kiosk.isFinishing());

        // Once both flags are true, the same handler routes to home instead.
        Analytics.getAppPreference().putBoolean(PreferenceKey.IS_PROJECT_SELECTED, true);
        Analytics.getAppPreference().putBoolean(PreferenceKey.IS_FLOOR_SELECTED, true);
        new LoginResultHandler(kiosk, 0).invoke(true);
        assertEquals(HomeActivity.class.getName(), SignIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutDeviceOwnerKioskModeOnlyPinsTheScreen() {
        // No device owner is set here: lock task mode still reads LOCKED, but the factory-reset
        // restriction is absent.
        chooseKioskMode();
        ActivityManager activities = (ActivityManager) SignIn.app().getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activities.getLockTaskModeState());
        UserManager users = (UserManager) SignIn.app().getSystemService(Context.USER_SERVICE);
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
    }
}
