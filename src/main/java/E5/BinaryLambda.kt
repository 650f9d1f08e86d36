/*
 * Base class for two-argument lambda continuations. Arity is fixed at 2, and toString renders the
 * lambda itself only when no completion is attached.
 */
package E5

import C5.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class BinaryLambda(completion: Continuation<Any?>?) :
    BaseContinuationImpl(completion), FunctionBase<Any?> {
    override val arity: Int = 2

    override fun toString(): String =
        if (completion != null) super.toString() else Reflection.renderLambdaToString(this)
}
