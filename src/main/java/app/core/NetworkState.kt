package app.core

import app.cache.response.ConnectionMonitor
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether the device is online, kept up to date by a network observer (E5.FlowCollector kind 5)
 * while the owner in [reference] lives; once the owner is gone the observer is shut down.
 */
class NetworkState(owner: Any) {
    val reference = WeakReference(owner)

    /**
     * Written by the observer and read from other threads; it counts as online until the first
     * report.
     */
    @Volatile
    var isOnline = true

    /** The observer that updates this state, stopped by [shutdown]. */
    var monitor: ConnectionMonitor? = null

    private val isShutdown = AtomicBoolean(false)

    /** Stops the observer once; later calls do nothing. */
    fun shutdown() {
        // getAndSet lets only the first caller, on any thread, stop the monitor. A null monitor
        // still sets the flag.
        if (isShutdown.getAndSet(true)) return
        monitor?.shutdown()
    }
}
