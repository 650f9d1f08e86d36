/*
 * Reacts to page changes in the light-control pager by recording the chosen area on the host
 * fragment, finding which of that area's presets has the same level as the area's current level,
 * and pushing that preset index into the area's list adapter so it redraws. Each page change and
 * any failure are logged in a new coroutine scope.
 */
package app.lightcontrol2

import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent

class LightControlPageListener(val host: LightControlFragment) : ViewPager2.OnPageChangeCallback() {

    // Highlights the preset matching the current level of the selected area
    override fun onPageSelected(position: Int) {
        val fragment = host
        super.onPageSelected(position)
        val desc = "onPageSelected $position"
        CoroutineScope(Job()).launch(block = LogEvent("LightControlFragment", desc))
        try {
            fragment.selectedPosition = position
            // The search walks presets in order and stops at the first level match. For example,
            // preset levels A, B, C with current level B give index 1.
            val preset = fragment.lightControlAreas.get(position).presets.iterator()
            var index = 0
            while (true) {
                if (!preset.hasNext()) {
                    // No preset matched, so the adapter receives -1.
                    index = -1
                    break
                }
                val level = preset.next().level
                val currentLevel = fragment.lightControlAreas.get(position).currentAreaLevel
                val label = currentLevel?.areaLevel ?: ""
                if (level == label) {
                    break
                }
                index++
            }
            // The adapter is looked up by selectedPosition, which was just set to position, so the
            // index lands in the same area's list.
            val adapter = fragment.lightControlListAdapters.get(fragment.selectedPosition)
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        } catch (exc: Exception) {
            val msg = "Exception - ${exc.message}"
            CoroutineScope(Job()).launch(block = LogEvent("LightControlFragment", msg))
            // On any exception the host falls back to page index 0, and the adapter is left as it
            // was.
            fragment.selectedPosition = 0
        }
    }

}
