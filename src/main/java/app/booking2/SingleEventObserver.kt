package app.booking2

import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wraps an observer so that it is only notified while a new value is pending.
 */
class SingleEventObserver(val observer: Observer<Any?>) : Observer<Any?> {
    val pending: AtomicBoolean = AtomicBoolean(false)
    override fun onChanged(t: Any?) {
        // If is pending execute pending.set(false)
        if (pending.compareAndSet(true, false)) {
            this.observer.onChanged(t)
        }
    }
}
