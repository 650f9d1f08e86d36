package app.temperature2

import androidx.recyclerview.widget.RecyclerView
import app.binding.RowOffsetBinding
import com.rensabex.li.interactworkspace.temperatureControl.ui.custom.TemperatureControl

/**
 * One page of the temperature offset pager: the offset dial of one area.
 */
internal class TemperatureOffsetViewHolder(binding: RowOffsetBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The dial is held here so the adapter can bind an area's offset without looking up the view
     * again.
     */
    val control: TemperatureControl = binding.control
}
