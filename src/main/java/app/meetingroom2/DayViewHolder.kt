package app.meetingroom2

import android.view.View
import app.binding.ContentBinding
import calendar.WeekDay
import services.AppServices

class DayViewHolder(val fragment: BookMeetingRoomFragment, view: View) : AppServices(){
    /**
     * bind sets day before any click can reach the listener.
     */
    lateinit var day: WeekDay
    val binding: ContentBinding = ContentBinding.bind(view)

    init {
        // The listener is attached once here and reads day when a click happens, so recycled cells
        // act on the date bound at that time.
        view.setOnClickListener(DayCellClickListener(
            this,
            fragment,
            view
        ))
    }
}
