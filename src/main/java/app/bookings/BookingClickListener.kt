/*
 * Handles three click actions for a desk date-selection screen, chosen by the action number passed
 * at construction: 0 shows the date picker sheet, 1 hides it after making sure a date is chosen,
 * and any other value posts a one-day desk booking. The booking path reads the selectedDate,
 * floorId and binding that the fragment and DateChangeListener fill in, so it sends a request only
 * once a date exists.
 */
package app.bookings

import app.map.ActionHandler
import android.view.View
import android.widget.NumberPicker
import app.desk.booking.BookingRequestPair
import app.desk.booking.DeskBookingAttributes
import app.desk.booking.PostDeskBookingConfiguration
import app.desk.booking.PostDeskBookingRelationships
import app.desk.booking.WsaPoi
import app.desk.booking.WsaPoiData
import app.repository2.WsaRepository as BookingCallback
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class BookingClickListener(private val owner: DeskDateSelectionFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val binding = owner.binding!!
                binding.datePicker.visibility = View.VISIBLE
                binding.closeBtn.visibility =
                    View.VISIBLE
                binding.bottomSheetTitle.visibility = View.VISIBLE
            }

            1 -> {
                // The value-change listener sets selectedDate only when the picker moves, so
                // confirming the first shown entry would leave it null; this reads the picker's
                // current index into the dates list instead.
                if (owner.selectedDate == null) {
                    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                    val datesArray = owner.dates
                    val value = owner.binding!!
                    owner.selectedDate = dateFormat.parse(
                        datesArray[(value.datePicker as NumberPicker).value]
                    )
                }

                val selectedBinding = owner.binding!!
                selectedBinding.datePicker.visibility =
                    View.INVISIBLE
                selectedBinding.closeBtn.visibility =
                    View.INVISIBLE
                selectedBinding.bottomSheetTitle.visibility =
                    View.INVISIBLE
            }

            else -> {
                val date = owner.selectedDate
                // With no date chosen, the click does nothing.
                if (date != null) {
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val startDateString = dateFormat.format(date)

                    // The end is 24 hours after the start minus one millisecond, and both are
                    // written in UTC without milliseconds. In a UTC+2 zone, a selected local
                    // midnight gives a start of the previous day's 22:00:00Z and an end of
                    // 21:59:59Z on the selected day.
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    calendar.add(Calendar.HOUR, 24)
                    calendar.add(Calendar.MILLISECOND, -1)
                    val endDateString = dateFormat.format(calendar.time)

                    // The selected_poi_id intent extra and owner.floorId are both force-unwrapped,
                    // so a missing one throws before any request is made.
                    val bookingRequestPair = BookingRequestPair(
                        PostDeskBookingRelationships(
                            WsaPoi(
                                WsaPoiData(
                                    owner.activity?.intent?.getStringExtra("selected_poi_id")!!
                                )
                            )
                        ),
                        DeskBookingAttributes(
                            owner.floorId!!,
                            startDateString,
                            endDateString,
                            null
                        )
                    )

                    owner.postDeskBookingViewModel.load(
                        PostDeskBookingConfiguration(
                            bookingRequestPair
                        ),
                        ActionHandler(BookingCallback(BookingCallback()), 20),
                        ""
                    )
                }
            }
        }
    }
}
