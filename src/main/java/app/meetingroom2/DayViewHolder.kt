/*
 * Holds one calendar day cell: its view binding, the WeekDay that CalendarDayAdapter.bind sets,
 * and a DayCellClickListener attached once when the holder is created.
 */
package app.meetingroom2

import android.view.View
import app.binding.ContentBinding
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.view.ViewContainer

class DayViewHolder(val fragment: BookMeetingRoomFragment, view: View) : ViewContainer(view){
    /**
     * Set in bind before the cell can be tapped; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var day: WeekDay
    val binding: ContentBinding = ContentBinding.bind(view)

    init {
        view.setOnClickListener(DayCellClickListener(
            this,
            fragment,
            view
        ))
    }
}
