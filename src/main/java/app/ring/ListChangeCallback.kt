package app.ring

/**
 * Listener for list changes that ignores every change.
 */
class ListChangeCallback : Function2<ArrayList<Any?>, Float, Unit> {
    /**
     * Ignores every change it receives.
     */
    override fun invoke(list: ArrayList<Any?>, value: Float) {
        // Nothing to do
    }
}
