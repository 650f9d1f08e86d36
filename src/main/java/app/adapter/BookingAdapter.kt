/*
 * A RecyclerView adapter that leaves row creation and row filling to two function properties.
 * onCreateViewHolder calls viewBinderFactory with the parent and keeps the returned ViewBinding in
 * a BindingViewHolder. onBindViewHolder then passes the item, its position and that binding to
 * itemBinder. Every alias property reads and writes the same two fields, and every list method
 * goes through items, whose setter redraws the list. viewBinderFactory must be set before the
 * first row is created.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The app's one list adapter: [viewBinderFactory] builds a row's ViewBinding from the parent
 * (e.g. [ViewBinderFactory]), [itemBinder] fills it with (item, position, binding).
 * The other property names are the forms callers use for the same two functions.
 */
@SuppressLint("NotifyDataSetChanged")
class BookingAdapter : RecyclerView.Adapter<BookingAdapter.BindingViewHolder>() {

    class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /** (ViewGroup) -> ViewBinding */
    var viewBinderFactory: Function1<*, *>? = null

    /** (item, position, ViewBinding) -> Any? */
    var itemBinder: Function3<*, *, *, *>? = null

    /** Replacing the list redraws every row. */
    var items: List<Any?>? = null
        @JvmName("assignItems")
        set(value) {
            field = value
            // Every visible row is rebound, with no diffing between the old list and the new one.
            notifyDataSetChanged()
        }

    var binderFactory: Function1<*, *>?
        get() = viewBinderFactory
        set(value) { viewBinderFactory = value }
    var viewHolderFactory: Function1<*, *>?
        get() = viewBinderFactory
        set(value) { viewBinderFactory = value }
    var customViewBinder: Function1<*, *>?
        get() = viewBinderFactory
        set(value) { viewBinderFactory = value }

    var binder: Function3<*, *, *, *>?
        get() = itemBinder
        set(value) { itemBinder = value }
    var customItemBinder: Function3<*, *, *, *>?
        get() = itemBinder
        set(value) { itemBinder = value }
    var viewBinder: Function3<*, *, *, *>?
        get() = itemBinder
        set(value) { itemBinder = value }
    var itemViewBinder: Function3<*, *, *, *>?
        get() = itemBinder
        set(value) { itemBinder = value }
    var selectableBinder: Function3<*, *, *, *>?
        get() = itemBinder
        set(value) { itemBinder = value }

    fun setItems(list: List<*>?) {
        items = list
    }

    fun submit(list: List<*>?) = setItems(list)

    fun submitList(list: List<*>?) = setItems(list)

    fun submitItems(list: List<*>?) = setItems(list)

    fun updateList(list: List<*>?) = setItems(list)

    fun updateItems(list: List<*>?) = setItems(list)

    /**
     * Passes an empty list rather than null, so items stays non-null while the count still drops
     * to 0.
     */
    fun clearItems() = setItems(ArrayList<Any?>())

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // The factory must take a ViewGroup and return a ViewBinding; otherwise the cast below
        // throws.
        val factory = viewBinderFactory as (ViewGroup) -> Any?
        return BindingViewHolder(factory(parent) as ViewBinding)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Without an itemBinder, rows are created but left as inflated.
        val bind = itemBinder as ((Any?, Any?, Any?) -> Any?)? ?: return
        // items is non-null here, because a position is only bound when getItemCount returned more
        // than zero.
        bind(items!![position], position, holder.binding)
    }
}
