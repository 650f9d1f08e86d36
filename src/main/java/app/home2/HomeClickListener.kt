/*
 * Handles clicks on the home screen's buttons, with one listener instance per button, told apart
 * by activityIndex. Index 0 starts a location scan. Index 1 opens light control and any index
 * other than 0 to 2 opens temperature control, each logging an analytics event. Index 2 either
 * rescans or closes the host activity, depending on the button's text.
 */
package app.home2

import android.content.Intent
import android.view.View
import app.analytics.EventDetails
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.lightControl.ui.activity.LightControlActivity
import com.rensabex.li.interactworkspace.temperatureControl.ui.activity.TemperatureControlActivity
import app.location.PcaHomeState

class HomeClickListener(private val homeFragment: HomeFragment, private val activityIndex: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (activityIndex) {

            0 -> {
                // Marks the screen as scanning before detection starts, so the scanning layout
                // replaces whatever was shown.
                homeFragment.pcaHomeViewModel.selectedItem.postValue(PcaHomeState.ScanningInProgress)
                homeFragment.startIpsDetection()
            }

            1 -> {
                val intent = Intent(homeFragment.activity, LightControlActivity::class.java)
                homeFragment.startActivity(intent)
                calendar.Analytics.analytics()
                WSAApplication.trackEvent(EventDetails("Adjust Lights Clicked", null))
            }

            // The choice rests on the text that addErrorObserver puts on this button. The scan
            // text restarts detection; any other text, such as the retry text, finishes the
            // activity.
            2 -> when (homeFragment.binding!!.txtTryAgain.text) {

                homeFragment.getString(R.string.scan_for_closest_home) -> {
                    homeFragment.startIpsDetection()
                }

                else -> {
                    homeFragment.activity?.finish()
                }
            }

            else -> {
                calendar.Analytics.analytics()
                WSAApplication.trackEvent(EventDetails("Adjust Temperature Clicked", null))
                val intent =
                    Intent(homeFragment.activity, TemperatureControlActivity::class.java)
                homeFragment.startActivity(intent)
            }
        }
    }
}
