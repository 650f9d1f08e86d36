/*
 * Binds each week-calendar day cell, styling it by whether its date is the fragment's selectedDate
 * and whether it lies between today and endLimitDate, values read from the ScheduleFragment on
 * every bind. The class also serves as a dialog callback: ScheduleClickListener sets a new
 * instance as a MessageDialogFragment listener, and onInfo hands a Microsoft login configuration
 * to the fragment's msExchangeViewModel.
 */
package app.schedule.ui

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.auth.external.AuthScopes
import com.kizitonwose.calendar.view.WeekDayBinder
import app.login.AuthProvider
import app.login.LoginConfiguration
import app.map.ActionHandler
import app.repository.wsa.WsaRepository
import com.kizitonwose.calendar.core.WeekDay
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment
import externallogin.ExternalLoginActivity
import java.time.format.TextStyle
import java.util.Locale
import logging.logEvent
import ui.dialog2.ViewHolderCallback

class DayBinder(private val fragment: ScheduleFragment) : WeekDayBinder<DayViewHolder>, ViewHolderCallback {

    override fun onWarning(string: String?) {
    }

    override fun bind(container: DayViewHolder, data: WeekDay) {
        val dayViewHolder = container as DayViewHolder
        dayViewHolder.day = data as WeekDay

        // Each style is set for both outcomes, so a cell rebound to another date keeps nothing
        // from its last one; for the header colour, selection wins over the range check.
        with(dayViewHolder.binding) {
            (header as TextView).text = dayViewHolder.fragment.dayFormatter.format(dayViewHolder.day.date)
            // The narrow weekday name follows the device locale, while the month name below always
            // uses English.
            val dayName = dayViewHolder.day.date.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault())
            (content as TextView).text = dayName
            val monthName = dayViewHolder.day.date.month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
            (footer as TextView).text = monthName
            // Inclusive at both ends: with today the 10th and endLimitDate the 20th, the 10th and
            // 20th count and the 9th does not.
            val isDateBetweenTodayAndEndLimitDate = dayViewHolder.day.date >= dayViewHolder.fragment.today && dayViewHolder.day.date <= dayViewHolder.fragment.endLimitDate
            (dayViewHolder.binding.header as TextView).setTextColor(
                ContextCompat.getColor(dayViewHolder.fragment.requireActivity(), (if (dayViewHolder.day.date == dayViewHolder.fragment.selectedDate) 2131100572 else (if (isDateBetweenTodayAndEndLimitDate) 2131099795 else 2131099793)))
            )
            (dayViewHolder.binding.header as TextView).textSize = (if (dayViewHolder.day.date == dayViewHolder.fragment.selectedDate) 24.0f else 20.0f)
            (dayViewHolder.binding.footer as TextView).textSize = (if (dayViewHolder.day.date == dayViewHolder.fragment.selectedDate) 13.0f else 11.0f)

            (dayViewHolder.binding.content as TextView).setTypeface(/* tf = */ null, /* style = */ if (dayViewHolder.day.date == dayViewHolder.fragment.selectedDate) Typeface.BOLD else Typeface.NORMAL)


            (dayViewHolder.binding.header as TextView).setTypeface(/* tf = */ null, /* style = */ if (isDateBetweenTodayAndEndLimitDate) Typeface.BOLD else Typeface.NORMAL)

            (dayViewHolder.binding.content as TextView).setTextColor(
                ContextCompat.getColor(dayViewHolder.fragment.requireActivity(), (if (dayViewHolder.day.date == dayViewHolder.fragment.selectedDate) 2131099786 else 2131099793))
            )
            // Colours above are resolved through requireActivity, which throws if the fragment is
            // not attached.
            dayViewHolder.binding.container.setBackgroundResource((if (dayViewHolder.day.date == dayViewHolder.fragment.selectedDate) 2131230859 else 2131230860))
        }

    }

    /**
     * The new holder gets this binder's fragment.
     */
    override fun create(view: View): DayViewHolder {
        return DayViewHolder(fragment, view)
    }

    /**
     * Logs the click, then makes the same load call as the Google branch of ScheduleClickListener,
     * with an AuthProvider.MS configuration and AuthScopes.scopes.
     */
    override fun onInfo(identifier: String?) {
        logEvent("ScheduleFragment", "Exchange Button Clicked")
        val config = LoginConfiguration(
            loginType = AuthProvider.MS,
            clientId = "<MS_CLIENT_ID>",
            redirectUri = "com.example.workspace://exchange/callback",
            authorizationScope = AuthScopes.scopes,
            authorizationEndpointUri = "https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
            tokenEndpointUri = "https://login.microsoftonline.com/common/oauth2/v2.0/token"
        )
        // The activity cast throws when the fragment is detached or hosted by another activity
        // type.
        fragment.msExchangeViewModel.load(
            ActionHandler(ActionHandler(WsaRepository(), 25), 26),
            fragment.activity as ExternalLoginActivity,
            config
        )
    }
}
