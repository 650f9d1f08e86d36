/*
 * Sets each tab's title for TabLayoutMediator from the control area at the same position. kind 0
 * reads light control areas and any other value reads temperature control areas, so the list order
 * must match the page order.
 */
package app.lightcontrol2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.rensabex.li.interactworkspace.pcahome.model.WsaLightControlArea
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea

class ControlAreaTabConfigurator(
    private val items: ArrayList<*>,
    val kind: Int
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            // If the list holds the other area type, this cast throws ClassCastException.
            0 -> tab.text = (items[position] as WsaLightControlArea).name
            else -> tab.text = (items[position] as WsaTemperatureControlArea).name
        }
    }
}
