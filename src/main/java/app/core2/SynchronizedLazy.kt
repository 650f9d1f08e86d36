/*
 * Computes a value once on first read and caches it, using double-checked locking so concurrent
 * readers run the initializer at most once.
 */
package app.core2

import java.io.Serializable

class SynchronizedLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
private var initializer: (() -> T)? = initializer

@Volatile private var _value: Any? = UNINITIALIZED

// lock object guarding the initialization
private val lock = this

override val value: T
    get() {
        val _v1 = _value
        if (_v1 !== UNINITIALIZED) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
        }

        // Second check under the lock: another thread may have stored the value after the unlocked
        // read above.
        return synchronized(lock) {
            val _v2 = _value
            if (_v2 !== UNINITIALIZED) {
                @Suppress("UNCHECKED_CAST") (_v2 as T)
            } else {
                val typedValue = initializer!!()
                _value = typedValue
                // Dropping the initializer frees whatever it captured, since it is never needed
                // again.
                initializer = null
                typedValue
            }
        }
    }

override fun isInitialized(): Boolean = _value !== UNINITIALIZED

override fun toString(): String = if (_value !== UNINITIALIZED) value.toString() else "Lazy value not initialized yet."
}
