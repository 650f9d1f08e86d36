/*
 * Single-method callback that is passed the CalendarEvent whose drag has ended.
 */
package app.calendar2;

public interface DragEndListener {
    void onDragEnd(CalendarEvent event);
}
