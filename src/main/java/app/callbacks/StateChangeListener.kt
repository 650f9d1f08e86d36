package app.callbacks

/**
 * Receives a change of state, given as a number.
 */
interface StateChangeListener {
    /**
     * The state is a plain Int; no fixed set of values is defined here.
     */
    fun onStateChange(state: Int)
}
