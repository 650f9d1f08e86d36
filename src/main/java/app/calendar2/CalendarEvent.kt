package app.calendar2

import java.util.Calendar

/**
 * One event block of the week view: its id and title, its start and end time, the fill and
 * border colours (ARGB) and an optional second line of text.
 */
class CalendarEvent(
    val eventId: String,
    val name: String?,
    val startTime: Calendar,
    val endTime: Calendar
) {
    /**
     * Stays 0, fully transparent in ARGB, until a colour is assigned.
     */
    var color: Int = 0
    var strokeColor: Int = 0
    var subName: String? = null
}
