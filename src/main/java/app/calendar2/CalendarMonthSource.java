/*
 * Converts between a linear month index, year*12 plus zero-based month, and the provider's year
 * and one-based month.
 */
package app.calendar2;

import java.util.Calendar;
import java.util.List;

public final class CalendarMonthSource implements MonthSource {
    public EventProvider provider;

    @Override // calendar.MonthSource
    public final List getMonthEvents(int monthIndex) {
        return this.provider.getEventsForMonth(monthIndex / 12, (monthIndex % 12) + 1);
    }

    @Override // calendar.MonthSource
    public final double getMonthFraction(Calendar calendar) {
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so day 16 adds 0.5.
        return (((calendar.get(5) - 1) / 30.0d) + ((calendar.get(1) * 12) + calendar.get(2)));
    }
}
