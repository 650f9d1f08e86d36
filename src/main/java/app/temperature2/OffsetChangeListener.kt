package app.temperature2

import android.view.View
import android.widget.Button
import temperaturecontrol.TemperatureControlFragment

/**
 * Turns a slider value back into an offset by its position in the list of slider values.
 */
internal class OffsetChangeListener(
    private val offsetValues: ArrayList<Int>,
    private val adapter: TemperatureOffsetAdapter,
    private val position: Int,
    private val baselineOffset: Int
) : Function2<ArrayList<Float>, Float?, Unit> {

    override fun invoke(allValues: ArrayList<Float>, value: Float?) {
        // The nearest stop: the dial computes the value from the touch angle, which can differ
        // from the stop's own value in the last float digit (an exact indexOf gave -1 there).
        val index = allValues.indices.minByOrNull { Math.abs(allValues[it] - (value ?: 0f)) } ?: -1
        val offset = offsetValues[index]
        adapter.offsets[position] = offset
        // The apply button is shown only while this row differs from its baseline. Other rows'
        // changed flags are not checked.
        adapter.changed[position] = offset != baselineOffset
        val changedRow = adapter.changed[position]

        val activity = (adapter.listener.target as TemperatureControlFragment).temperatureControlActivity
        val binding = activity.binding
        if (changedRow) {
            (binding.actionView as Button).visibility = View.VISIBLE
        } else {
            (binding.actionView as Button).visibility = View.GONE
        }
    }
}
