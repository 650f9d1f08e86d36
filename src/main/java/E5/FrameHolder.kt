/*
 * Holds a shared kind 0 FlowCollector with all slots null, plus a mutable FlowCollector instance
 * that starts out null.
 */
package E5

import kotlin.coroutines.Continuation

object FrameHolder {
    @JvmField val EMPTY_INSTANCE = FlowCollector(null, null, 0, null)
    @JvmField var instance: FlowCollector? = null

    @JvmStatic
    fun validateRenderScript(frame: Continuation<*>) {
    }
}
