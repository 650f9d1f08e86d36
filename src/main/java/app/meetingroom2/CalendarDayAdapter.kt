/*
 * Draws each day cell of the week calendar and also serves as the selection listener for the
 * equipment and floor filter lists. bind styles a cell from the fragment's today, endDate and
 * selectedDate, so a cell changes its look only when the calendar binds it again, for example
 * after DayCellClickListener calls notifyDateChanged. create builds the DayViewHolder that carries
 * the click handling. calType sets how onSelectionChanged reads the selected indices: 0 turns them
 * into amenity codes, and any other value stores them as floor indices and refreshes the filters.
 */
package app.meetingroom2

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import androidx.core.content.ContextCompat
import app.analytics.EventDetails
import app.checklist.SelectionListener
import com.kizitonwose.calendar.view.WeekDayBinder
import com.kizitonwose.calendar.core.WeekDay
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import services.AppServices
import com.kizitonwose.calendar.view.ViewContainer
import java.time.format.TextStyle
import java.util.Locale

class CalendarDayAdapter(
    val fragment: BookMeetingRoomFragment,
    val calType: Int
) : SelectionListener, WeekDayBinder<ViewContainer> {
    override fun bind(holder: ViewContainer, data: WeekDay) {
        // The casts rely on create returning a DayViewHolder and on the cell layout holding
        // TextViews for header, content and footer.
        val dayHolder = holder as DayViewHolder
        val day = data as WeekDay
        // The day is stored on the holder so its click listener can read the date later.
        dayHolder.day = day
        dayHolder.binding.apply {
            val header = header as TextView
            val content = content as TextView
            val footer = footer as TextView
            //number
            header.text = fragment.dayFormatter.format(day.date)
            // day of week
            val dayOfWeek =
                day.date.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault())
            content.text = dayOfWeek.uppercase(Locale.getDefault())
            // month
            val month = day.date.month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
            footer.text = month

            // Dates outside the bookable range are shown as disabled
            val shouldBeDisabledDate =
                day.date.isBefore(fragment.today) || day.date.isAfter(fragment.endDate)

            // if date is selected
            val dateIsSelected = day.date == fragment.selectedDate

            val typeFaceStyle = if (dateIsSelected) Typeface.BOLD else Typeface.NORMAL
            // Selection takes priority over range, so a selected date is green, an enabled one
            // blue and a disabled one colorPrimary.
            val color = ContextCompat.getColor(
                fragment.requireActivity(),
                if (dateIsSelected) R.color.colorGreenRegular else if (!shouldBeDisabledDate) R.color.color_blue else R.color.colorPrimary
            )
            // Selected cells use larger text, 24sp and 13sp against 18sp and 11sp; setTextSize
            // with a single float is in sp.
            val headerTextSizeSp = if (dateIsSelected) 24f else 18f
            val contentTextSizeSp = if (dateIsSelected) 13f else 11f

            header.apply {
                setTextColor(color)
                setTextSize(headerTextSizeSp)
            }
            footer.setTextSize(contentTextSizeSp)

            content.setTypeface(null, typeFaceStyle)
            // Disabled dates get a normal-weight header, while enabled ones, selected or not, get
            // a bold one.
            val headerTypeFaceStyle = if (shouldBeDisabledDate) Typeface.NORMAL else Typeface.BOLD
            header.setTypeface(null, headerTypeFaceStyle)

            //Setting text color for selected dates
            val textSelectColor = if (dateIsSelected) R.color.white else R.color.colorPrimary
            content.setTextColor(
                ContextCompat.getColor(
                    fragment.requireActivity(),
                    textSelectColor
                )
            )

            container.setBackgroundResource(
                if (dateIsSelected) R.drawable.rounded_selected_date else R.drawable.rounded_ripple_gray
            )
        }
    }

    override fun create(view: View): ViewContainer = DayViewHolder(fragment, view)

    override fun onSelectionChanged(
        selectedList: ArrayList<*>,
        isSelected: Boolean,
        selectedNameList: ArrayList<*>
    ) {
        when (calType) {
            0 -> {
                // The codes are rebuilt from scratch on every change: each selected position is
                // looked up in selectedEquipment, so positions 0 and 2 over codes A, B, C give A
                // and C, and a null entry is skipped.
                fragment.amenityTypeCodes.clear()
                selectedList.forEach { id ->
                    fragment.selectedEquipment[id as Int]?.let { col ->
                        fragment.amenityTypeCodes.add(col)
                    }

                }

                AppServices.analytics()
                WSAApplication.trackEvent(
                    "Equipment Checkbox Clicked",
                    HashMap<String, Any?>().apply {
                        put("Equipments List", selectedNameList)
                    })
            }
            else -> {
                // The floor indices are stored first, and updateFilters and then updateEmptyState
                // run after every floor change.
                fragment.selectedFloorIndices = selectedList as ArrayList<Int>


                AppServices.analytics()
                WSAApplication.instance.trackEvent(
                    EventDetails(
                        "Floor Selection Checkbox Clicked",
                        HashMap<String, Any?>().apply {
                            put("Selected Floors List", selectedNameList)
                        }
                    ))
                fragment.updateFilters()
                fragment.updateEmptyState()
            }
        }
    }
}
