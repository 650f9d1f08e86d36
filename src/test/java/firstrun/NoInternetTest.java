/*
 * Robolectric test of how the app reacts to connectivity broadcasts. The helper sets the shadowed
 * ConnectivityManager's active network, sends CONNECTIVITY_ACTION and idles the main looper. The
 * test checks that losing the network starts NoInternetActivity, that back does not close it, and
 * that regaining a network finishes it.
 */
package firstrun;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensabex.li.interactworkspace.error.ui.NoInternetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The no-internet screen shows while no network is up and closes when one appears. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetTest {

    private static void connectivityChanges(Application app, ConnectivityManager manager, boolean connected) {
        ShadowConnectivityManager shadow = shadowOf(manager);
        // A Wi-Fi NetworkInfo whose detailed state, state and connected flag all agree with the
        // connected argument.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadow.setActiveNetworkInfo(info);
        // When going offline, the active network's capabilities are cleared too, so a check
        // through capabilities also finds no connection.
        if (!connected) shadow.setNetworkCapabilities(manager.getActiveNetwork(), null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the app's receivers and runs any activity start they
        // post.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsWhileOfflineAndClosesWhenANetworkAppears() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);

        connectivityChanges(app, manager, false);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NoInternetActivity.class.getName(), shown.getComponent().getClassName());
        // The screen is built from the intent the app itself started, so it receives the extras
        // the app passed.
        NoInternetActivity screen = Robolectric.buildActivity(NoInternetActivity.class, shown).setup().get();
        screen.onBackPressed();
        assertFalse("the screen stays while offline", screen.isFinishing());

        connectivityChanges(app, manager, true);
        assertTrue(screen.isFinishing());
    }
}
