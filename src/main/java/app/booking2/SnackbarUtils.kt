package app.booking2

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.rensabex.li.interactworkspace.R

/**
 * Shows the app's messages in a Snackbar on [coordinatorLayout]. [type] 0 is an error, 1 a
 * confirmation; with [showAction] the Snackbar has an action that runs [actionListener].
 */
object SnackbarUtils {

    @JvmStatic
    fun show(
        activity: Activity,
        coordinatorLayout: View,
        message: String?,
        type: Int = 0,
        showAction: Boolean = false,
        actionListener: View.OnClickListener? = null
    ) {
        // Only type 0 (error) stays long; every other type is shown briefly.
        val duration = if (type == 0) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT
        // A null message shows an empty Snackbar.
        val snackbar = Snackbar.make(coordinatorLayout, message ?: "", duration)
        // The action appears only when the flag and a listener are both given; its label is
        // R.string.ok.
        if (showAction && actionListener != null) {
            snackbar.setAction(activity.getString(R.string.ok), actionListener)
        }
        snackbar.show()
    }

    /**
     * Same behaviour and defaults as show.
     */
    @JvmStatic
    fun showSnackbar(
        activity: Activity,
        coordinatorLayout: View,
        message: String?,
        type: Int = 0,
        showAction: Boolean = false,
        actionListener: View.OnClickListener? = null
    ) = show(activity, coordinatorLayout, message, type, showAction, actionListener)
}
