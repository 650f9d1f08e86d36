/*
 * Navigate-up handler that always returns false, leaving up navigation unhandled.
 */
package app.ui.observers

import androidx.navigation.ui.AppBarConfiguration

class NavigateUpListener : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return false
    }
}
