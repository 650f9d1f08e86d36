/*
 * Shows a list of strings as checkbox rows, with an optional extra footer row holding a progress
 * bar. The checked rows are kept as positions in selectedPositions, which updateLists replaces
 * along with the items. The footer is counted only while showFooter is true, and it gets its own
 * view type and holder. Row clicks and checkbox changes go to CheckBoxClickListener and
 * CheckedChangeListener with kind 1.
 */
package app.checklist

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R

class SelectionAdapter(
    itemList: ArrayList<String>,
    @JvmField val listener: SelectionListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val items = ArrayList(itemList)
    @JvmField val selectedPositions = ArrayList<Int>()

    /**
     * This is a plain property, so changing it does not refresh the list. The caller must notify
     * the adapter afterwards.
     */
    var showFooter = false
    @JvmField var trailingEnabled = false
    val singleLine = true

    companion object {
        @JvmStatic
        fun replaceItems(adapter: SelectionAdapter, list: ArrayList<String>) {
            // Replaces the items and clears every selection.
            adapter.updateLists(list, ArrayList())
        }
    }

    fun updateLists(newList: ArrayList<String>, preSelect: ArrayList<Int>) {
        items.clear()
        selectedPositions.clear()
        items.addAll(newList)
        // Copies the preselected positions as given, with no check that they fall inside newList.
        selectedPositions.addAll(preSelect)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: 3 items with the footer shown gives 4 rows, and position 3 becomes the footer.
        return items.size + (if (showFooter) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Only the last position is the footer, and only while showFooter is true.
            showFooter && position == itemCount - 1 -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders fall through here, because they are not CheckBoxViewHolder and have
        // nothing to bind.
        if (holder is CheckBoxViewHolder) {
            (holder.itemView).tag = position
            holder.checkBox.apply {
                setOnCheckedChangeListener(null)
                // The old listener is cleared above, so setting the text and checked state here
                // does not fire a stale callback.
                text = items[position]
                isChecked = selectedPositions.contains(position)
            }
            holder.itemView.setOnClickListener(CheckBoxClickListener(holder, 1))
            holder.checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, position, 1))
            if (singleLine) {
                holder.checkBox.apply {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }
            } else {
                holder.checkBox.apply {
                    maxLines = Int.MAX_VALUE
                    ellipsize = null
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The footer reuses the header layout. The !! throws if the layout has no progressBar.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.project_list_header_view, parent, false)
            val highlight = ProjectSelectionState.getHighlightColor()
            // Tints the spinner with the highlight color read at the time the holder is created.
            view.findViewById<ProgressBar>(R.id.progressBar)!!.indeterminateTintList = ColorStateList.valueOf(highlight)
            return HeaderViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(2131558558, parent, false)
        val checkBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362345)
        // Item layouts without the checkbox child fail here, with the resource name in the
        // message.
        if (checkBox == null) {
            val resourceName = view.resources.getResourceName(2131362345)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val holder = CheckBoxViewHolder(view as RelativeLayout)
        holder.checkBox = checkBox
        return holder
    }
}
