/*
 * Shows one row per ButtonListAdapter group, and each row holds a two-column grid driven by that
 * group's adapter. A row whose group has no items gets a separate view type, which shows the
 * header text instead of the grid.
 */
package app.lightcontrol

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.rensabex.li.interactworkspace.R

class NestedListAdapter(
    private val activity: FragmentActivity,
    private val count: Int,
    private val groups: ArrayList<ButtonListAdapter>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder to set
     * visibility.
     */
    private val viewTypeItem = 1
    private val viewTypeEmpty = 2

    override fun getItemViewType(position: Int): Int {
        return if (groups[position].itemCount == 0) viewTypeEmpty
        else viewTypeItem
    }

    /**
     * count comes from the caller and must not exceed groups.size, because getItemViewType and
     * onBindViewHolder index groups by position.
     */
    override fun getItemCount(): Int {
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p1: Int) {
        (holder as NestedListViewHolder).itemView.tag = p1
        holder.recyclerView.apply {
            adapter = groups[p1]
            // The group's adapter and a new two-span GridLayoutManager are set on every bind,
            // because a recycled holder may still carry another row's adapter.
            layoutManager = GridLayoutManager(activity,2)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int):
            RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_header_item, parent, false)
        val headerTextView: TextView = ViewBindings.findChildViewById(v, R.id.header_tview)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.header_tview))
        val recyclerView: RecyclerView = ViewBindings.findChildViewById(v, R.id.item_recyclerview)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.item_recyclerview))
        val layout = v as RelativeLayout
        // Visibility is set once per holder here, not in bind. This works because RecyclerView
        // reuses a holder only for rows of the same view type.
        if (p1 == viewTypeItem){
            recyclerView.visibility = View.VISIBLE
            headerTextView.visibility = View.GONE
        }
        else{
            recyclerView.visibility = View.GONE
            headerTextView.visibility = View.VISIBLE
        }
        return NestedListViewHolder(layout).apply {
            this.recyclerView = recyclerView
        }
    }
}
