/*
 * Runs a suspending request as a two-step coroutine body: step 0 reads session, request and params
 * from shared Ref holders and calls h_2.a with this block as continuation; step 1 returns the
 * value it resumed with. invoke runs a fresh copy made by create.
 */
package app.flow

import app.image.decode.m_2
import app.flow.h_2
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class SuspendRequestBlock(
    private val outer: h_2,
    private val sessionRef: Ref.ObjectRef<*>,
    private val requestRef: Ref.ObjectRef<*>,
    private val config: o.i_2,
    private val extra: Any?,
    private val paramsRef: Ref.ObjectRef<*>,
    private val listener: f.b,
    completion: C5.e?
) : E5.j_2(2, completion), Function2<CoroutineScope, C5.e, Any?> {
    private var label = 0

    /**
     * Each copy shares the same Ref holders, so values written to them before the copy runs are
     * what it reads.
     */
    override fun create(value: Any?, completion: C5.e): C5.e {
        return SuspendRequestBlock(outer, sessionRef, requestRef, config, extra, paramsRef, listener, completion)
    }

    override operator fun invoke(coroutineScope: CoroutineScope, completion: C5.e): Any? {
        return (create(coroutineScope, completion) as SuspendRequestBlock).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = D5.a_2.COROUTINE_SUSPENDED
        var outcome = result
        when (label) {
            0 -> {
                s.j_2.O(result)
                // A null or wrongly typed element makes these casts throw.
                val session = sessionRef.element as m_2
                val request = requestRef.element as f.a_2
                val params = paramsRef.element as o.m_2
                // Set before the call so that a later resume goes to step 1 and does not call
                // h_2.a again.
                label = 1
                outcome = h_2.a(
                    outer,
                    session,
                    request,
                    config,
                    extra,
                    params,
                    listener,
                    this
                )
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> s.j_2.O(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return outcome
    }
}
