/*
 * Suspends a coroutine until a lifecycle reaches STARTED, adding an observer only when the state
 * is not yet reached.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine

object LifecycleUtils {
    /** Suspends until this lifecycle is at least [Lifecycle.State.STARTED]. */
    suspend fun Lifecycle.awaitStarted() {
        if (currentState.isAtLeast(Lifecycle.State.STARTED)) return
        var observer: LifecycleObserver? = null
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                observer = LifecycleStartObserver(cont).also {
                    addObserver(it)
                }
            }
        } finally {
            // Runs whether the wait resumes, fails or is cancelled, so the observer is removed
            // once the wait ends.
            observer?.let {
                removeObserver(it)
            }
        }
    }
}
