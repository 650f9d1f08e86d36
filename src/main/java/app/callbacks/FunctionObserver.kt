package app.callbacks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every change to a Kotlin function and compares equal by that function.
class FunctionObserver(val kind: Int, val handler: (value: Any?) -> Unit) : Observer<Any?>,FunctionAdapter {

    override fun onChanged(value: Any?) {
        this.handler.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality ignores kind and depends only on the handler, so two observers wrapping the
        // same function count as one, e.g. when an observer is removed by an equal instance.
        return other is Observer<*> && other is FunctionAdapter && handler == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return handler
    }

    /**
     * Hashes the handler so that equal observers also have equal hash codes.
     */
    override fun hashCode(): Int {
        return handler.hashCode()
    }

}
