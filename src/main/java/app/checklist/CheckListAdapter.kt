/*
 * Shows a list of floor rows, each with a title, a checkbox and an extra view, and keeps the
 * checked rows as a list of positions in selectedPositions. setItems, selectAll and unSelectAll
 * rewrite that list and then redraw every row. onBindViewHolder reads the list to set each
 * checkbox. Row clicks and checkbox changes are passed to CheckBoxClickListener and
 * CheckedChangeListener with kind 0.
 */
package app.checklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ralsavia.RalsaViaFragment
import calendar.Analytics
import models.FloorListItem

class CheckListAdapter(
    list: ArrayList<FloorListItem>,
    @JvmField val listener: RalsaViaFragment
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val items = ArrayList(list)
    /**
     * Holds positions, not items, so it has to be rebuilt whenever items changes, which setItems
     * does.
     */
    @JvmField val selectedPositions = ArrayList<Int>()

    override fun getItemCount(): Int = items.size

    /** Replaces the rows; the selection becomes the rows flagged selected. */
    fun setItems(list: List<FloorListItem>) {
        items.clear()
        items.addAll(list)
        selectedPositions.clear()
        // Example: rows flagged [false, true, true] give selectedPositions [1, 2]. An empty list
        // gives no selection.
        list.forEachIndexed { index, item -> if (item.isSelected) selectedPositions.add(index) }
        notifyDataSetChanged()
    }

    fun selectAll() {
        selectedPositions.clear()
        // Appends 0 up to size - 1 after the clear, so the list holds no duplicates. An empty
        // adapter selects nothing.
        items.indices.toCollection(selectedPositions)
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            (holder.itemView).tag = position
            // Detaches the recycled holder's old listener first, so setting isChecked below does
            // not fire it with the previous row's position.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.titleView.text = items[position].floorName
            holder.checkBox.isChecked = selectedPositions.contains(position)
            holder.rowLayout.setOnClickListener(CheckBoxClickListener(holder, 0))
            holder.checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, position, 0))
            // Passes false for the row whose isLast is true, and true for every other row.
            Analytics.setVisible(holder.contentView, !items[position].isLast)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558484, parent, false)
        // id of the first child view that could not be found
        var missingId = 2131362251
        // Each lookup runs only if the one before it succeeded. missingId is updated before each
        // lookup, so the exception below names the first child that is absent.
        val container = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362251)
        if (container != null) {
            missingId = 2131362254
            val titleView = ViewBindings.findChildViewById<TextView>(view, 2131362254)
            if (titleView != null) {
                missingId = 2131362345
                val checkBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362345)
                if (checkBox != null) {
                    missingId = 2131362848
                    val contentView = ViewBindings.findChildViewById<View>(view, 2131362848)
                    if (contentView != null) {
                        // The inflated root has to be a RelativeLayout, or this cast throws.
                        val holder = ItemViewHolder(view as RelativeLayout)
                        holder.checkBox = checkBox
                        holder.titleView = titleView
                        holder.contentView = contentView
                        holder.rowLayout = container
                        return holder
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
