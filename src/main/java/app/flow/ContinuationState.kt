/*
 * Holds the state of a suspended h_2.b call in public fields and, when resumed, re-enters h_2.b
 * with itself as the continuation.
 */
package app.flow

import app.flow.h_2
import kotlin.jvm.internal.Ref

internal class ContinuationState(
    private val outer: h_2,
    completion: E5.c?
) : E5.c(completion) {
    @JvmField var host: h_2? = null
    @JvmField var config: o.i_2? = null
    @JvmField var sessionRef: Any? = null
    @JvmField var requestRef: Any? = null
    @JvmField var paramsRef: Ref.ObjectRef<*>? = null
    @JvmField var extraRef: Ref.ObjectRef<*>? = null
    @JvmField var callbackRef: Ref.ObjectRef<*>? = null
    @JvmField var listenerRef: Ref.ObjectRef<*>? = null
    @JvmField var result: Any? = null
    @JvmField var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit is set while the low bits keep the step number; each other argument to
        // h_2.b is null, so only this object carries state.
        label = label or Integer.MIN_VALUE
        return h_2.b(outer, null, null, null, null, this)
    }
}
