package app.bookings

import androidx.fragment.app.FragmentActivity

/**
 * Confirm action of a blocking dialog. Kind 1 (the server no longer supports this app's API
 * version) closes the whole app; any other kind closes the current screen.
 */
class ActivityCallback(private val activity: FragmentActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // finishAffinity closes this activity and the ones below it in the same task.
            1 -> activity.finishAffinity()
            else -> activity.finish()
        }
    }
}
