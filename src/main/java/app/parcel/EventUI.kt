package app.parcel

/**
 * Data class that provides information for displaying a calendar event.
 *
 * @param eventId This is the id of the event
 * @param name This is the name of event
 * @param subName This is the sub-name that follows [name]
 * @param startDate This is the date value the event starts on
 * @param endDate This is the date value the event ends on
 * @param startHour This is the start hour of the event
 * @param endHour This is the end hour of the event
 * @param startMin This is the start minute of the event
 * @param endMin This is the end minute of the event
 * @param startMonth This is the start month of the event
 * @param endMonth This is the end month of the event
 * @param startYear This is the start year of the event
 * @param endYear This is the end year of the event
 * @param eventColor This is the background color of event
 * @param strokeColor This is the stroke color of event
 * */
internal data class EventUI(
    val eventId: String,
    var name: String,
    val subName: String,
    val startDate: Int,
    val endDate: Int,
    var startHour: Int,
    var endHour: Int,
    var startMin: Int,
    var endMin: Int,
    val startMonth: Int,
    val endMonth: Int,
    val startYear: Int,
    val endYear: Int,
    val eventColor: Int,
    val strokeColor: Int,
)
