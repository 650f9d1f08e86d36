/*
 * Handles desk location updates for DeskCancelFragment. Type 0 dismisses the pending dialog and
 * shows the location indicator when the reported floor matches the fragment's floor. Any other
 * type logs an error code and passes it to cancelPending.
 */
package app.bookings

import android.view.View
import items.UILocationData
import logging.LogTask
import include.WorkspaceActionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeskStatusHandler(
    private val fragment: DeskCancelFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (type) {
            0 -> {
                val location = arg as UILocationData
                fragment.subscriptions.dismissDialog()
                // Both floors must be non-null and equal; INVISIBLE keeps the indicator's layout
                // space.
                if (location.floor != null && fragment.floorNo != null && location.floor == fragment.floorNo) {
                    fragment.binding!!.locationIndicator.visibility = View.VISIBLE
                } else {
                    fragment.binding!!.locationIndicator.visibility = View.INVISIBLE
                }
            }
            else -> {
                val errorCode = arg as Int?
                androidx.compose.runtime.a_2.u(Job()).launch(
                    block = LogTask("TAG", "ips error code $errorCode")
                )
                // A null code is logged, but nothing is cancelled.
                if (errorCode != null) {
                    val code = errorCode
                    fragment.subscriptions.cancelPending(
                        code,
                        WorkspaceActionHandler(fragment, 6)
                    )
                }
            }
        }
    }
}
