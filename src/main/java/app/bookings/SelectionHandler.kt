package app.bookings

import kotlinx.coroutines.CoroutineScope

/**
 * A screen that acts on a value the user confirmed in a dialog (the desk to release), in its own
 * coroutine scope.
 */
interface SelectionHandler {
    val scope: CoroutineScope
    /**
     * A suspend function; callers run it inside [scope].
     */
    suspend fun select(value: String)
}
