/*
 * Builds a static three-entry table, dayOrder, holding 1, 2 and 3.
 */
package app.calendar;

import daypositions.DayPositions;

public abstract class WeekdayOrder {
    public static final int[] dayOrder;

    static {
        int[] values = new int[3];
        // Throws IndexOutOfBoundsException at class load if DayPositions.values has fewer than
        // three entries.
        System.arraycopy(DayPositions.values, 0, values, 0, 3);
        int[] order = new int[values.length];
        try {
            order[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            order[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            order[2] = 3;
        } catch (NoSuchFieldError e) {}
        dayOrder = order;
    }
}
