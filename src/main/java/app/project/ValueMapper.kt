package app.project

/**
 * Tap on a guest row of the read-only guest list (GuestDetailsFragment, kind 4): the list only
 * shows who is invited and how they answered, so a tap changes nothing.
 */
class ValueMapper(private val kind: Int) : (Any?) -> Unit {
    /**
     * No effect for any guest, null included.
     */
    override fun invoke(guest: Any?) {}
}
