/*
 * Builds the app's main screen: it inflates a drawer layout, binds the toolbar and the drawer's
 * NavigationView to the NavHostFragment's controller, and fills the drawer header with the user's
 * first name, email and an initials avatar. In onCreate, setContentView must run before the nav
 * host lookup, and the toolbar must be installed before setupActionBarWithNavController, which
 * drives that toolbar. appBarConfiguration is built once in onCreate and reused by
 * onSupportNavigateUp, so up presses respect the same top-level set.
 */
package com.rensabex.li.interactworkspace.landing.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import app.binding.ToolbarBinding
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.exchangelogin.ui.WsaExchangeLoginActivity
import com.rensabex.li.interactworkspace.gui.views.CircularTextView
import app.binding.ContentBinding
import app.booking2.buildInitials
import app.favourites4.UserDataViewModel
import app.navigation.NeverNavigateUp
import app.projectselection2.ProjectSelectionState
import app.status.StatusViewModel
import app.ui.observers.ClickDispatcher

class LandingActivity : AppCompatActivity() {

    /**
     * Assigned first in onCreate, so reading it before then throws.
     */
    lateinit var binding: ContentBinding
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var userDataViewModel: UserDataViewModel
    lateinit var landingViewModel: StatusViewModel
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both view models are scoped to this activity, so they outlive configuration changes.
        userDataViewModel = ViewModelProvider(this).get<UserDataViewModel>(UserDataViewModel::class.java)
        landingViewModel = ViewModelProvider(this).get<StatusViewModel>(StatusViewModel::class.java)

        setSupportActionBar((binding.content as ToolbarBinding).titleView as Toolbar)

        val drawerLayout = binding.header as DrawerLayout
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        // Destinations in this set count as top level: there the toolbar shows the drawer icon
        // instead of a back arrow, and up opens the drawer.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home,
                R.id.nav_status,
                R.id.nav_gallery,
                R.id.nav_favourites3
            )
        ).setDrawerLayout(drawerLayout)
            .setFallbackOnNavigateUpListener(NeverNavigateUp())
            .build()

        setupActionBarWithNavController(navController, appBarConfiguration)
        (binding.footer as NavigationView).setupWithNavController(navController)

        // Read once, by the intent-chosen index at the end of onCreate, then recycled.
        val ta = resources.obtainTypedArray(R.array.card_colors)
        val header: View = (binding.footer as NavigationView).getHeaderView(0)

        val name: TextView = header.findViewById<TextView>(R.id.top_user_name)!!
        val userEmail: TextView = header.findViewById<TextView>(R.id.top_user_email)!!
        val avatar: CircularTextView = header.findViewById<CircularTextView>(R.id.top_title_circular)!!

        name.text = userDataViewModel.userFirstName
        userEmail.text = userDataViewModel.userEmail

        // Initials come from first and last name only when both are non-empty; otherwise the login
        // name is used, and with no login name the avatar text is left as it was.
        if (TextUtils.isEmpty(userDataViewModel.userFirstName) || TextUtils.isEmpty(userDataViewModel.userLastName)) {
            if (!TextUtils.isEmpty(userDataViewModel.userName)) {
                // Use the first two characters of the part before the "@"
                val parts = userDataViewModel.userName
                    ?.split("@".toRegex())
                    ?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()
                if (parts != null) {
                    // parts[0] is the text before the first "@", or the whole name when there is
                    // none; "abcde" gives "ab", while a one-character name is used whole.
                    var initials = parts[0]
                    if (initials.length >= 2) {
                        initials = initials.substring(DEFAULT_VALUE, 2)
                    }
                    avatar.titleText = (initials)
                }
            }

        } else {
            avatar.titleText = (
                buildInitials(
                    userDataViewModel.userFirstName!!,
                    userDataViewModel.userLastName!!,
                )
            )
        }

        // A missing AVATAR_COLOR_INDEX extra selects entry 0, and an entry without a color yields
        // 0, a transparent background.
        avatar.setBackgroundColor(ta.getColor(intent.getIntExtra("AVATAR_COLOR_INDEX", DEFAULT_VALUE), DEFAULT_VALUE))

        // After recycling, the TypedArray must not be read again.
        ta.recycle()
        binding.container.setOnClickListener(ClickDispatcher(this, 14));
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_exchange_login -> {
                startActivity(Intent(this, WsaExchangeLoginActivity::class.java))
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first start.
        ProjectSelectionState.clearCaches()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // At a top-level destination this opens the drawer, elsewhere it pops the back stack; the
        // activity's default up handling runs only when neither applies.
        return navController.navigateUp(appBarConfiguration)
                    || super.onSupportNavigateUp()
    }
}
