/*
 * Base class for suspend lambda continuations whose arity comes from the subclass. toString uses
 * the lambda rendering only when no completion is set.
 */
package E5

import C5.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {

    override fun toString(): String =
        if (completion != null) super.toString() else Reflection.renderLambdaToString(this)
}
