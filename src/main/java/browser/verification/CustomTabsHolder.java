/*
 * Holds state shared between a CustomTabsConnection and its users. It keeps the Context only
 * weakly, the connected client in an AtomicReference, and a one-shot latch that opens on the first
 * connection event.
 */
package browser.verification;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class CustomTabsHolder {
    public final WeakReference contextRef;
    public final AtomicReference clientRef;
    public CustomTabsConnection connection;
    public final CountDownLatch readyLatch;

    public CustomTabsHolder(Context context) {
        this.contextRef = new WeakReference(context);
        this.clientRef = new AtomicReference();
        this.readyLatch = new CountDownLatch(1);
    }
}
