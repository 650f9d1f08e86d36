/*
 * Shows a single-choice list of strings from the fragment arguments in a RecyclerView built in
 * code. It checks the row at the given selected index, and it gives every row a click handler
 * bound to that row's position and to this fragment's RecyclerHost.
 */
package selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lightcontrol.ItemClickHandler
import selectionlist.RecyclerHost

/**
 * The picker list of SelectionListActivity: the items of "EXTRA_ITEMS_LIST", the one at
 * "EXTRA_ITEM_SELECTED" checked. A tap hands its position back to the activity
 * (ItemClickHandler kind 2 sets the result and finishes it).
 */
class SelectionListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments give an empty list and a selection of 0, so the view still builds,
        // with no rows.
        val items = arguments?.getStringArrayList("EXTRA_ITEMS_LIST") ?: arrayListOf()
        val selected = arguments?.getInt("EXTRA_ITEM_SELECTED", 0) ?: 0
        val host = RecyclerHost(this)
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = items.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(
                        inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false)
                    ) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // The cast holds because simple_list_item_single_choice has a CheckedTextView
                    // as its root view.
                    val row = holder.itemView as CheckedTextView
                    row.text = items[position]
                    // The check comes only from the argument, so a tap does not move it within
                    // this list.
                    row.isChecked = position == selected
                    // The listener is set on every bind, so a recycled row always reports the
                    // position it shows now.
                    row.setOnClickListener(ItemClickHandler(position, host, 2))
                }
            }
        }
    }
}
