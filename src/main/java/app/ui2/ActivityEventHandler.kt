/*
 * Delegates errors to ApiErrorHandler, then reports each one as handled, whatever the base class
 * returns.
 */
package app.ui2

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.error2.ApiErrorHandler

class ActivityEventHandler : ApiErrorHandler() {

    override fun handleError(activity: FragmentActivity, view: View, status: Int): Boolean {
        super.handleError(activity, view, status)
        return true // error was handled
    }
}
