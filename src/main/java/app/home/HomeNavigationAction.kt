/*
 * Callback given a visibility flag it ignores; it acts on the home screen's bottom navigation
 * view, chosen by actionId.
 */
package app.home

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity

class HomeNavigationAction(
    val activity: HomeActivity,
    val actionId: Int
) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        // Action 0 selects the my-account tab; every other id only reapplies the icon tint through
        // HomeActivity.
        when (actionId) {
            0 -> {
                (activity.binding.contentView as BottomNavigationView).selectedItemId =
                    R.id.navigation_my_account
            }
            else -> {
                HomeActivity.applyIconTint(activity.binding.contentView as BottomNavigationView)
            }
        }
    }
}
