/*
 * Holds one calendar day cell: it binds the cell's views through ContentBinding, keeps the WeekDay
 * that bind sets, and sends clicks to a ClickDispatcher built with the fragment, this holder and
 * 10.
 */
package app.bookings

import android.view.View
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.view.ViewContainer
import app.callbacks.ClickDispatcher
import app.binding.ContentBinding

class DayViewHolder(
    val fragment: DeskBookingRequestsFragment,
    view: View
) :
    ViewContainer(view) {
    val binding: ContentBinding

    lateinit var day: WeekDay

    init {
        binding = ContentBinding.bind(view)
        view.setOnClickListener(ClickDispatcher(fragment, this, 10))
    }
}
