package app.temperature2

import android.view.View
import android.widget.Button

/**
 * Turns a slider value back into an offset by its position in the list of slider values.
 */
internal class OffsetChangeListener(
    private val offsetValues: ArrayList<Int>,
    private val adapter: TemperatureOffsetAdapter,
    private val position: Int,
    private val baselineOffset: Int
) : Function2<ArrayList<Float>, Float, Unit> {

    override fun invoke(allValues: ArrayList<Float>, value: Float) {
        // indexOf compares floats exactly. If the value is not present, it returns -1 and the next
        // line throws.
        val index = allValues.indexOf(value)
        val offset = offsetValues[index]
        adapter.offsets[position] = offset
        // The apply button is shown only while this row differs from its baseline. Other rows'
        // changed flags are not checked.
        adapter.changed[position] = offset != baselineOffset
        val changedRow = adapter.changed[position]

        val activity = adapter.listener.fragment.temperatureControlActivity
        val binding = activity.getBinding()
        if (changedRow) {
            (binding.applyButton as Button).visibility = View.VISIBLE
        } else {
            (binding.applyButton as Button).visibility = View.GONE
        }
    }
}
