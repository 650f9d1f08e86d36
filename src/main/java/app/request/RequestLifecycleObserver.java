/*
 * Marker interface; extending DefaultLifecycleObserver lets implementors pass the type check in
 * GlobalLifecycle.addObserver.
 */
package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface RequestLifecycleObserver extends DefaultLifecycleObserver {
}
