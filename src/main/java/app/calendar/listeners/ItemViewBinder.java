package app.calendar.listeners;

import AppServices.Analytics;
import android.view.View;

/**
 * Contract for making a holder from a view, then filling it with an item.
 */
public interface ItemViewBinder {
    void bind(Analytics viewHolder, Object item);

    Analytics createViewHolder(View itemView);
}
