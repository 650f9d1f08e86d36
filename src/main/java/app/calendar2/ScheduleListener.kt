package app.calendar2

/**
 * Marks a screen that shows the user's schedule in the week view.
 */
interface ScheduleListener
