package app.calendar.listeners;

import android.view.View;

import com.kizitonwose.calendar.core.WeekDay;
import com.kizitonwose.calendar.view.ViewContainer;
import com.kizitonwose.calendar.view.WeekDayBinder;

/**
 * Marker type for binders used by the map screen.
 */
public interface MapViewBinder extends ItemViewBinder, WeekDayBinder<ViewContainer> {
    @Override
    default ViewContainer create(View view) {
        return createViewHolder(view);
    }

    @Override
    default void bind(ViewContainer container, WeekDay data) {
        bind(container, (Object) data);
    }
}
