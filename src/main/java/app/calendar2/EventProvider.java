/*
 * Supplies the events for one month, given a year and a month number, as a raw list.
 */
package app.calendar2;

import java.util.ArrayList;

public interface EventProvider {
    ArrayList getEventsForMonth(int year, int month);
}
