package signin;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserManager;

import admin.KioskDeviceAdminReceiver;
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
        admin = new ComponentName(SignIn.app(), KioskDeviceAdminReceiver.class);
    }

    private KioskLoginActivity chooseKioskMode() {
        KioskModeSelectionActivity selection = (KioskModeSelectionActivity) SignIn.start();
        selection.binding.rightButton.performClick();
        KioskLoginActivity kiosk = (KioskLoginActivity) SignIn.open(SignIn.nextStarted());
        // The lockdown runs shortly after the screen shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return kiosk;
    }

    @Test
    public void onATabletProvisionedForTheAppKioskModeLocksTheDeviceAndSignsIn() {
        shadowOf(policy).setDeviceOwner(admin);
        KioskLoginActivity kiosk = chooseKioskMode();

        assertEquals(AppMode.KIOSK, WSAApplication.Companion.getMode());
        assertEquals("KIOSK", Analytics.getAppPreference().getString(PreferenceKey.APP_MODE));
        ActivityManager activities = (ActivityManager) SignIn.app().getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activities.getLockTaskModeState());
        UserManager users = (UserManager) SignIn.app().getSystemService(Context.USER_SERVICE);
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_SAFE_BOOT));
        assertArrayEquals(new String[] {SignIn.app().getPackageName()}, kiosk.mDevicePolicyManager.getLockTaskPackages(admin));

        kiosk.binding.actionButton.performClick();
        assertEquals(LoginHostActivity.class.getName(), SignIn.nextStarted().getComponent().getClassName());
        assertTrue(kiosk.isFinishing());
    }

    @Test
    public void withoutDeviceOwnerKioskModeOnlyPinsTheScreen() {
        chooseKioskMode();
        ActivityManager activities = (ActivityManager) SignIn.app().getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activities.getLockTaskModeState());
        UserManager users = (UserManager) SignIn.app().getSystemService(Context.USER_SERVICE);
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
    }
}
