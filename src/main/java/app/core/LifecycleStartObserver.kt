/*
 * Lets a coroutine suspend until a lifecycle starts. An observer added to an already started
 * lifecycle gets onStart at once, which resumes the continuation immediately.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [continuation] once the observed lifecycle reaches STARTED. */
internal class LifecycleStartObserver(private val continuation: CancellableContinuation<Unit>) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        continuation.resume(Unit)
    }
}
