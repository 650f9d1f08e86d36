/*
 * Singleton Function0 whose invoke returns false on every call.
 */
package app.ui.observers

object AlwaysFalse : Function0<Boolean> {
    override fun invoke(): Boolean {
        return false
    }
}
