/*
 * Wraps a Context so that equality and hashing follow the Context's own equals and hashCode, which
 * suits map keys.
 */
package geometry

import android.content.Context

class ContextKey(
    val context: Context
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ContextKey && context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
