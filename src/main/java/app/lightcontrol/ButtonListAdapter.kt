/*
 * Shows a list of preset names as buttons in a RecyclerView and highlights the one at
 * selectedPosition. Each button gets an ItemClickHandler in mode 0 that carries its position and
 * this adapter, so the click handler reads selectedPosition, listener and columns back from here.
 */
package app.lightcontrol

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.rensabex.li.interactworkspace.R
import app.lightcontrol2.ViewTaskHelper
import app.projectselection2.ProjectSelectionState

class ButtonListAdapter(
    private val activity: FragmentActivity,
    private val itemList: List<CharSequence>,
    val listener: ViewTaskHelper,
    val columns: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 matches no row, so no button is highlighted until a caller sets this. Colours are only
     * applied in onBindViewHolder, so a change shows only after the rows are bound again.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p1: Int) {
        (holder as ButtonViewHolder).itemView.tag = p1
        val presetName = itemList[p1]
        with(holder.actionButton) {
            text = presetName
            setOnClickListener(ItemClickHandler(p1, this@ButtonListAdapter, 0))
            // The selected row gets a solid highlight colour. Other rows get the curved-rect
            // drawable back, which matters because holders are recycled and would otherwise keep
            // an old highlight.
            if (p1 == selectedPosition) {
                setTextColor(ContextCompat.getColor(activity,R.color.white70))
                setBackgroundColor(ProjectSelectionState.getHighlightColor())
            } else{
                background = ContextCompat.getDrawable(activity, R.drawable.no_border_corner_curved_rect_bg)
                setTextColor(ContextCompat.getColor(activity,R.color.headerTextColor))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.card_layout, parent, false)
        val button: Button = ViewBindings.findChildViewById(v, R.id.cta_button)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.cta_button))
        return ButtonViewHolder(v as RelativeLayout).apply {
            actionButton = button
        }
    }
}
