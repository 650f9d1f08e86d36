/*
 * Service connection that fills in a CustomTabsHolder. On connect it warms up the client, stores
 * it in clientRef and releases readyLatch. On disconnect it clears clientRef and releases the
 * latch as well.
 */
package browser.verification;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import app.log.AuthLogger;

public final class CustomTabsConnection extends CustomTabsServiceConnection {
    public final CustomTabsHolder holder;

    public CustomTabsConnection(CustomTabsHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        AuthLogger.debug("CustomTabsService is connected");
        customTabsClient.warmup(0L);
        CustomTabsHolder cth = this.holder;
        cth.clientRef.set(customTabsClient);
        // The latch starts at 1, so only the first connect or disconnect frees waiters. Later
        // countDown calls leave it at zero.
        cth.readyLatch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        AuthLogger.debug("CustomTabsService is disconnected");
        CustomTabsHolder cth = this.holder;
        cth.clientRef.set(null);
        cth.readyLatch.countDown();
    }
}
