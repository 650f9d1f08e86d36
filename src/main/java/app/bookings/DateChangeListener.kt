/*
 * Keeps the fragment's selectedDate in step with the picker by parsing the dates entry at the
 * newly chosen index.
 */
package app.bookings

import android.widget.NumberPicker

class DateChangeListener(private val owner: DeskDateSelectionFragment) :
    NumberPicker.OnValueChangeListener {
    override fun onValueChange(numberPicker: NumberPicker?, oldValue: Int, newValue: Int) {
        val df = owner.dateFormat
        val tempArray = owner.dates
        owner.selectedDate = df.parse(tempArray[newValue])
    }
}
