/*
 * Up-navigation listener that always returns false, which reports that it did not handle up
 * navigation.
 */
package app.navigation

import androidx.navigation.ui.AppBarConfiguration

class NeverNavigateUp : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp() = false
}
