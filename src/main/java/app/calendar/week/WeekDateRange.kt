/*
 * Holds an adjusted start date and end date as one immutable value.
 */
package app.calendar.week

import java.time.LocalDate

data class WeekDateRange(val startDateAdjusted: LocalDate, val endDateAdjusted: LocalDate)
