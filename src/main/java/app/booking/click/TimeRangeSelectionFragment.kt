package app.booking.click

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Picker of one time label ("HH:mm") out of a list; the chosen label, its minutes and its index go
 * to onTimeSelected and the dialog closes.
 */
class TimeRangeSelectionFragment : DialogFragment() {

    private var labels: List<String> = emptyList()
    private var selectedIndex = 0
    private var itemColor = 0
    private var titleLabel = ""
    private var onTimeSelected: ((String, String, Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Brought back after a rotation or a new process, the picker has lost its times and the
        // screen's callback: it closes, and the screen's time field opens it again.
        if (onTimeSelected == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = TextView(requireContext()).apply {
            text = titleLabel
            setTextColor(itemColor)
            textSize = 18f
            setPadding(48, 32, 48, 16)
        }
        return AlertDialog.Builder(requireContext())
            .setCustomTitle(title)
            .setSingleChoiceItems(labels.toTypedArray(), selectedIndex) { dialog, which ->
                val label = labels[which]
                onTimeSelected?.invoke(label, label.substringAfter(':', ""), which)
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        fun startTimeRangeSelectionFragment(
            fragmentManager: FragmentManager,
            labels: List<String>,
            selectedIndex: Int,
            onTimeSelected: (String, String, Int) -> Unit,
            itemColor: Int,
            titleLabel: String
        ) {
            TimeRangeSelectionFragment().apply {
                this.labels = labels
                this.selectedIndex = selectedIndex
                this.onTimeSelected = onTimeSelected
                this.itemColor = itemColor
                this.titleLabel = titleLabel
            }.show(fragmentManager, "TimeRangeSelectionFragment")
        }
    }
}
