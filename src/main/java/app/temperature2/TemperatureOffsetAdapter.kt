package app.temperature2

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowOffsetBinding
import app.map.ActionHandler
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea
import java.util.Timer
import java.util.TimerTask

internal class TemperatureOffsetAdapter(
    val list: ArrayList<WsaTemperatureControlArea>,
    val listener: ActionHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Pending offsets start at the model offset, with null treated as 0. All changed flags start
     * false.
     */
    val offsets: ArrayList<Int> = ArrayList(list.map { it.temperatureOffset ?: 0 })
    val changed: ArrayList<Boolean> = ArrayList<Boolean>(list.size).apply {
        for (i in list.indices) {
            add(false)
        }
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val viewHolder = holder as TemperatureOffsetViewHolder
        viewHolder.itemView.tag = index

        val offsetValues: ArrayList<Int> = ArrayList()
        val sliderValues: ArrayList<Double> = ArrayList()
        val item = list[index]

        var baselineOffset = item.temperatureOffset ?: 0
        val allowed = item.allowedOffset ?: 0
        val pendingOffset = offsets[index]

        // For example, allowed 2 gives 5 stops with step 0.25, so slider values 0, 0.25 … 1 line
        // up with offsets -2 … 2. When allowed is 0, the single stop sits at slider value 0.
        val trackButtonNumber: Int = (allowed * 2) + 1
        val sliderStep: Double = if (trackButtonNumber > 1) 1.0 / (trackButtonNumber - 1.0) else 0.0

        for (i in 0 until trackButtonNumber) {
            sliderValues.add(i * sliderStep)
        }
        for (i in -allowed..allowed) {
            offsetValues.add(i)
        }

        val temperatureControl = viewHolder.control

        // an offset's slider index is the offset shifted by the allowed range
        val baselineSlider = sliderValues[baselineOffset + allowed]
        // A pending offset outside -allowed..allowed throws IndexOutOfBoundsException.
        val pendingSlider = sliderValues[pendingOffset + allowed]

        temperatureControl.setNumberOfTrackButtons(trackButtonNumber)
        // The slider starts at the baseline, matching what the listener compares against. The
        // timer then moves it to the pending value, which keeps unapplied edits after a rebind.
        temperatureControl.setStartProgress(baselineSlider.toFloat())
        temperatureControl.progressChangedCallback = OffsetChangeListener(offsetValues, this, index, baselineOffset)

        Timer().schedule(object : TimerTask() {
            override fun run() {
                // The Timer fires on its own thread 50 ms after binding; the view update is posted to the main thread.
                Handler(Looper.getMainLooper()).post {
                    temperatureControl.setStartProgress(pendingSlider.toFloat())
                }
            }
        }, 50)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TemperatureOffsetViewHolder(
        RowOffsetBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false)
    )

    companion object {
        // The applied offset becomes the new baseline, so the row is no longer marked as changed.
        internal fun applyOffset(adapter: TemperatureOffsetAdapter, offset: Int, index: Int) {
            // Update both model item and local UI state
            adapter.list[index].also { it.temperatureOffset = offset }
            adapter.offsets[index] = offset
            adapter.changed[index] = false
            adapter.notifyDataSetChanged()
        }
    }
}
