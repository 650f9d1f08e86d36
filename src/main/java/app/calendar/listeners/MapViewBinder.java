/*
 * Item binder that can turn itself into the calendar library's week-day binder, so the week
 * calendar creates and fills each day cell through this binder's two methods.
 */
package app.calendar.listeners;

import android.view.View;

import com.kizitonwose.calendar.core.WeekDay;
import com.kizitonwose.calendar.view.ViewContainer;
import com.kizitonwose.calendar.view.WeekDayBinder;

public interface MapViewBinder extends ItemViewBinder {
    /** The week calendar's day binder, handing each day to this binder. */
    default WeekDayBinder<ViewContainer> asDayBinder() {
        // Keeps a reference to this binder, because inside the anonymous class "this" would mean
        // the inner object.
        MapViewBinder binder = this;
        return new WeekDayBinder<ViewContainer>() {
            @Override
            public ViewContainer create(View view) {
                return binder.createViewHolder(view);
            }

            @Override
            public void bind(ViewContainer container, WeekDay data) {
                binder.bind(container, data);
            }
        };
    }
}
