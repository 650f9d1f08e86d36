/*
 * Builds seven consecutive days starting at firstDayInWeek and tags each with state 1, 2 or 3
 * depending on where its date falls relative to the desired range.
 */
package app.calendar.week

import calendar.WeekDay
import calendar.WeekDays
import java.time.LocalDate

internal data class WeekData(
    val firstDayInWeek: LocalDate,
    val desiredStartDate: LocalDate,
    val desiredEndDate: LocalDate,
) {
    val days: WeekDays = WeekDays(
        days = (0..6).map { dayRowIndexInWeek ->
            val date = firstDayInWeek.plusDays(dayRowIndexInWeek.toLong())
            WeekDay(
                date = date,
                state = if (date.isBefore(desiredStartDate)) {
                    1
                } else if (date.isAfter(desiredEndDate)) {
                    3
                } else {
                    2
                },
            )
        },
    )
}
