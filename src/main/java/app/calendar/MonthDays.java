/*
 * Holds a month's day cell size, its list of days and the DayGridLayout shown for it, which stays
 * null until assigned.
 */
package app.calendar;

import app.calendar.listeners.FrameShape;

import java.util.ArrayList;

public final class MonthDays {
    public final FrameShape size;
    public final ArrayList days;
    public DayGridLayout view;

    public MonthDays(FrameShape size, ArrayList days) {
        this.size = size;
        this.days = days;
    }
}
