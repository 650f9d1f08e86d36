/*
 * Caches the initializer's result on first read without any locking, so concurrent first reads may
 * each run the initializer.
 */
package app.core2

import java.io.Serializable

class UnsynchronizedLazy<T>(var initializer: (() -> T)?) : Lazy<T>, Serializable {
    private var _value: Any? = UNINITIALIZED

    override val value: T
        get() {
            if (_value === UNINITIALIZED) {
                _value = initializer!!()
                // Released after use so its captures can be collected.
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED

    override fun toString(): String = if (_value !== UNINITIALIZED) value.toString() else "Lazy value not initialized yet."
}
