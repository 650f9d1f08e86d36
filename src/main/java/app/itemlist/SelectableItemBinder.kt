/*
 * Binds one QuickBookUi row into a LayoutTextBinding: it shows the item's displayTime and
 * highlights the row whose position equals selectedIndex, giving the other rows a rounded
 * background and grey_05 text instead of grey_09, then attaches a click handler built from the
 * position.
 */
package app.itemlist

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.binding.LayoutTextBinding
import app.lightcontrol.ItemClickHandler
import app.projectselection2.ProjectSelectionState
import app.popup.ItemClickListener
import com.rensabex.li.interactworkspace.R
import quickbook.QuickBookUi

class SelectableItemBinder(
    val context: Context,
    val listener: ItemClickListener
) : Function3<QuickBookUi, Int, ViewBinding, Unit> {
    /**
     * Starts at 0, so the first row is highlighted; rows compare against it only when bound, so a
     * change shows after they are bound again.
     */
    var selectedIndex: Int = 0

    override fun invoke(item: QuickBookUi, position: Int, binding: ViewBinding) {
        val layoutBinding = binding as LayoutTextBinding
        val timeTextView: TextView = layoutBinding.textView
        timeTextView.text = item.displayTime
        val background: View = layoutBinding.backgroundView
        if (position == selectedIndex) {
            background.setBackgroundColor(ProjectSelectionState.getHighlightColor())
            timeTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_09))
        } else {
            background.setBackgroundResource(R.drawable.bg_round_corner_view)
            timeTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_05))
        }
        layoutBinding.itemLayout.setOnClickListener(ItemClickHandler(position, this, 5))
    }
}
