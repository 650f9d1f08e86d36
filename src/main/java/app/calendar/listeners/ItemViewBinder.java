/*
 * Contract for first creating a view holder from an item view and then binding any item into that
 * holder.
 */
package app.calendar.listeners;

import android.view.View;

import com.kizitonwose.calendar.view.ViewContainer;

public interface ItemViewBinder {
    void bind(ViewContainer viewHolder, Object item);

    ViewContainer createViewHolder(View itemView);
}
