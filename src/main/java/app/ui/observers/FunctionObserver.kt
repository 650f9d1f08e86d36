/*
 * Adapts a plain function to the LiveData Observer interface, and exposes that function through
 * FunctionAdapter so observers can be compared by it. kind picks a branch in every method, and
 * every branch, else included, acts on delegate alone. Values flow from onChanged straight into
 * delegate, while equals and hashCode both depend only on delegate.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that hands each value to the wrapped function; observers wrapping the same function are equal.
class FunctionObserver(val kind: Int, val delegate: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    /**
     * The value is passed on unchanged, including null, and nothing is filtered or checked.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> delegate(t)
            1 -> delegate(t)
            2 -> delegate(t)
            3 -> delegate(t)
            4 -> delegate(t)
            5 -> delegate(t)
            6 -> delegate(t)
            7 -> delegate(t)
            8 -> delegate(t)
            9 -> delegate(t)
            10 -> delegate(t)
            11 -> delegate(t)
            12 -> delegate(t)
            13 -> delegate(t)
            14 -> delegate(t)
            15 -> delegate(t)
            16 -> delegate(t)
            17 -> delegate(t)
            else -> delegate(t)
        }
    }

    /**
     * Returns the wrapped function. The equals check of this class reads this value from the other
     * observer, so another FunctionAdapter observer is matched by what it returns here.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> delegate
        1 -> delegate
        2 -> delegate
        3 -> delegate
        4 -> delegate
        5 -> delegate
        6 -> delegate
        7 -> delegate
        8 -> delegate
        9 -> delegate
        10 -> delegate
        11 -> delegate
        12 -> delegate
        13 -> delegate
        14 -> delegate
        15 -> delegate
        16 -> delegate
        17 -> delegate
        else -> delegate
    }

    /**
     * An observer is equal to any other Observer that is also a FunctionAdapter whose function
     * equals delegate, whatever its class or kind. For example, observers of kind 0 and kind 5
     * that wrap the same function instance are equal, so lookups by equality treat them as one
     * observer.
     */
    override fun equals(other: Any?): Boolean = when (kind) {
        0 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        1 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        2 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        3 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        4 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        5 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        6 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        7 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        8 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        9 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        10 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        11 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        12 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        13 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        14 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        15 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        16 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        17 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        else -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
    }

    /**
     * Uses the delegate's hash, so any two FunctionObservers that are equal by wrapping the same
     * function also share a hash code. This keeps them consistent in hash-based sets and maps.
     */
    override fun hashCode(): Int = when (kind) {
        0 -> delegate.hashCode()
        1 -> delegate.hashCode()
        2 -> delegate.hashCode()
        3 -> delegate.hashCode()
        4 -> delegate.hashCode()
        5 -> delegate.hashCode()
        6 -> delegate.hashCode()
        7 -> delegate.hashCode()
        8 -> delegate.hashCode()
        9 -> delegate.hashCode()
        10 -> delegate.hashCode()
        11 -> delegate.hashCode()
        12 -> delegate.hashCode()
        13 -> delegate.hashCode()
        14 -> delegate.hashCode()
        15 -> delegate.hashCode()
        16 -> delegate.hashCode()
        17 -> delegate.hashCode()
        else -> delegate.hashCode()
    }
}
