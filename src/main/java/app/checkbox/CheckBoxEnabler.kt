/*
 * Keeps a button's enabled state equal to a checkbox's checked state after each click. Both type
 * branches do the same, and a clicked view that is not a CheckBox throws ClassCastException.
 */
package app.checkbox

import android.view.View
import android.widget.Button
import android.widget.CheckBox

class CheckBoxEnabler(val button: Button, val type: Int): View.OnClickListener {


    override fun onClick(view: View?) {

        when (type) {

            0 -> {

                val view2 = view as CheckBox

                val isChecked = view2.isChecked

                button.isEnabled = isChecked
            }

            else -> {

                val view2 = view as CheckBox

                val isChecked = view2.isChecked

                button.isEnabled = isChecked
            }
        }
    }
}
