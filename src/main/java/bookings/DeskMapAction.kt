package bookings

import androidx.core.view.isInvisible
import app.bookings.DeskBookingFragment2

/**
 * Run on the main thread when the desk map fails to load: hides the desk screen's progress bar.
 * Only kind 0 exists.
 */
class DeskMapAction(private val fragment: DeskBookingFragment2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // With no binding left, the safe calls make this do nothing.
        fragment.binding?.progressBar?.isInvisible = true
    }
}
