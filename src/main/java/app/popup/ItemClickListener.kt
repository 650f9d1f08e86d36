package app.popup

/** Told which row of a list was picked. */
interface ItemClickListener {
    /**
     * position is the picked row's index in its list.
     */
    fun onItemSelected(position: Int)
}
