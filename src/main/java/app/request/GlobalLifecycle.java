/*
 * Lifecycle that is permanently resumed; ImageRequestBuilder falls back to it when it finds no
 * owner. addObserver accepts only DefaultLifecycleObserver and runs onCreate, onStart and onResume
 * at once, passing the shared GlobalLifecycleOwner, whose getLifecycle returns this singleton.
 */
package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle instance = new GlobalLifecycle();
    public static final GlobalLifecycleOwner observerInstance = new GlobalLifecycleOwner();

    @Override // androidx.lifecycle.Lifecycle
    public final void addObserver(LifecycleObserver lifecycleObserver) {
        // Any other observer type throws IllegalArgumentException, because only
        // DefaultLifecycleObserver offers the callbacks invoked below.
        if (!(lifecycleObserver instanceof DefaultLifecycleObserver)) {
            throw new IllegalArgumentException((lifecycleObserver + " must implement androidx.lifecycle.DefaultLifecycleObserver.").toString());
        }
        // Observers are moved straight to the resumed state.
        DefaultLifecycleObserver defaultLifecycleObserver = (DefaultLifecycleObserver) lifecycleObserver;
        GlobalLifecycleOwner globalLifecycleOwner = GlobalLifecycle.observerInstance;
        defaultLifecycleObserver.onCreate(globalLifecycleOwner);
        defaultLifecycleObserver.onStart(globalLifecycleOwner);
        defaultLifecycleObserver.onResume(globalLifecycleOwner);
    }

    @Override // androidx.lifecycle.Lifecycle
    public final Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    /**
     * Removal does nothing. Because the state never leaves RESUMED, an observer receives no
     * onPause, onStop or onDestroy from this lifecycle.
     */
    @Override // androidx.lifecycle.Lifecycle
    public final void removeObserver(LifecycleObserver lifecycleObserver) {
    }

    @Override
    public final String toString() {
        return "coil.request.GlobalLifecycle";
    }
}
