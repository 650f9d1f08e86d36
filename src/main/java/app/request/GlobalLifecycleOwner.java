/*
 * Owner whose lifecycle is always GlobalLifecycle.instance; GlobalLifecycle passes its shared
 * instance to each observer it adds.
 */
package app.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class GlobalLifecycleOwner implements LifecycleOwner {
    public GlobalLifecycleOwner() {
    }

    @Override // androidx.lifecycle.LifecycleOwner
    public final Lifecycle getLifecycle() {
        return GlobalLifecycle.instance;
    }
}
