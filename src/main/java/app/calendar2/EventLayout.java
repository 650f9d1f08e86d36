/*
 * Mutable layout record for a span between two CalendarEvents: four float edges plus an optional
 * RectF bounds, which stays null until it is assigned.
 */
package app.calendar2;

import android.graphics.RectF;

public final class EventLayout {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public final CalendarEvent start;
    public RectF bounds = null;
    public final CalendarEvent end;

    public EventLayout(CalendarEvent calendarEvent, CalendarEvent calendarEvent2) {
        this.start = calendarEvent;
        this.end = calendarEvent2;
    }
}
