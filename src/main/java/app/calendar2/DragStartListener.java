/*
 * Single-method callback that is passed the CalendarEvent whose drag has started.
 */
package app.calendar2;

public interface DragStartListener {
    void onDragStart(CalendarEvent event);
}
