package app.meetingroom2

import android.graphics.Typeface
import android.view.View
import androidx.compose.runtime.a_2
import androidx.core.content.ContextCompat
import app.analytics.EventDetails
import app.checklist.SelectionListener
import app.calendar.listeners.MapViewBinder
import calendar.WeekDay
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import services.AppServices
import java.time.format.TextStyle
import java.util.Locale

/**
 * Binds calendar day cells and handles checkbox selection changes. calType 0 means equipment and
 * any other value means floors.
 */
class CalendarDayAdapter(
    val fragment: BookMeetingRoomFragment,
    val calType: Int
) : SelectionListener, MapViewBinder {
    override fun bind(holder: AppServices, data: Any) {
        val dayHolder = holder as DayViewHolder
        val day = data as WeekDay
        dayHolder.day = day
        dayHolder.binding.apply {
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
            val color = ContextCompat.getColor(
                fragment.requireActivity(),
                if (dateIsSelected) R.color.colorGreenRegular else if (!shouldBeDisabledDate) R.color.color_blue else R.color.colorPrimary
            )
            val headerTextSizeSp = if (dateIsSelected) 24f else 18f
            val contentTextSizeSp = if (dateIsSelected) 13f else 11f

            header.apply {
                setTextColor(color)
                setTextSize(headerTextSizeSp)
            }
            footer.setTextSize(contentTextSizeSp)

            content.setTypeface(null, typeFaceStyle)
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

    override fun createViewHolder(view: View): AppServices = DayViewHolder(fragment, view)

    override fun onSelectionChanged(
        selectedList: ArrayList<Int>,
        isSelected: Boolean,
        selectedNameList: ArrayList<String>
    ) {
        when (calType) {
            0 -> {
                // Selected indices are mapped to codes in selectedEquipment. Indices with no code
                // there are skipped, and nothing is refiltered until later.
                fragment.amenityTypeCodes.clear()
                selectedList.forEach { id ->
                    fragment.selectedEquipment[id]?.let { col ->
                        fragment.amenityTypeCodes.add(col)
                    }

                }

                AppServices.analytics()
                a_2.x(
                    "Equipment Checkbox Clicked",
                    HashMap<String, Any?>().apply {
                        put("Equipments List", selectedNameList)
                    })
            }
            else -> {
                // The caller's list is stored as it is, not copied. Filters and the empty state
                // are then recalculated straight away.
                fragment.selectedFloorIndices = selectedList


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
