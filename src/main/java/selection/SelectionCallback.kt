package selection

/** Told which entry of a choice was picked. */
interface SelectionCallback {
    /**
     * Called with the index of the picked entry.
     */
    fun onIndexSelected(q: Int)
}
