/*
 * Sets up a screen whose NavHostFragment is driven by three controls: the toolbar, a drawer
 * NavigationView and a BottomNavigationView, all bound to one NavController so each follows the
 * current destination. onCreate also fills the drawer header with the user's first name, email and
 * an avatar that shows initials on a color chosen by an intent extra. The layout's toolbar must be
 * installed before setupActionBarWithNavController, which configures whichever action bar is
 * current at that call. appBarConfiguration is built in onCreate and reused by
 * onSupportNavigateUp, so up presses use the same top-level set.
 */
package com.rensabex.li.interactworkspace.landingmap.ui.activity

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
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import app.binding.ToolbarBinding
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.exchangelogin.ui.WsaExchangeLoginActivity
import com.rensabex.li.interactworkspace.gui.views.CircularTextView
import app.binding.FooterBinding
import app.booking2.buildInitials
import app.favourites4.UserDataViewModel
import app.status.StatusViewModel
import app.ui.observers.ClickDispatcher
import app.ui.observers.NavigateUpListener

class LandingMapActivity : AppCompatActivity() {

    lateinit var binding: FooterBinding
    private lateinit var userDataViewModel: UserDataViewModel
    lateinit var landingViewModel: StatusViewModel
    private lateinit var appBarConfiguration: AppBarConfiguration

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_menu_24)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val binding = FooterBinding.inflate(
            layoutInflater, null, false
        )

        // also() stores the local binding in the field before setContentView, so the field and the
        // displayed views come from the same inflation.
        setContentView(binding.root.also { this.binding = binding })

        // Must come before setupActionBarWithNavController below, which configures the action bar
        // current at that moment.
        setSupportActionBar((binding.content as ToolbarBinding).titleView as Toolbar)

        userDataViewModel =
            ViewModelProvider(this).get<UserDataViewModel>(UserDataViewModel::class.java)
        landingViewModel =
            ViewModelProvider(this).get<StatusViewModel>(StatusViewModel::class.java)

        val drawerLayout = binding.header as DrawerLayout
        // The NavHostFragment (a FragmentContainerView) has no view yet in onCreate, so its controller is taken from the fragment.
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        // nav_map joins the top-level set, so like the other four it shows the drawer icon instead
        // of a back arrow, and up there opens the drawer.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home,
                R.id.nav_status,
                R.id.nav_gallery,
                R.id.nav_favourites3,
                R.id.nav_map
            )
        ).setDrawerLayout(drawerLayout)
            .setFallbackOnNavigateUpListener(NavigateUpListener())
            .build()

        setupActionBarWithNavController(navController, appBarConfiguration)
        (binding.bottomBar as NavigationView).setupWithNavController(navController)

        val ta = resources.obtainTypedArray(R.array.card_colors)
        val header: View = (binding.bottomBar as NavigationView).getHeaderView(0)

        val name: TextView = header.findViewById<TextView>(R.id.top_user_name)!!
        val userEmail: TextView = header.findViewById<TextView>(R.id.top_user_email)!!
        val avatar: CircularTextView = header.findViewById<CircularTextView>(R.id.top_title_circular)!!

        name.text = userDataViewModel.userFirstName
        userEmail.text = userDataViewModel.userEmail

        // If either name is null or "", the initials come from the login name; if that is empty
        // too, the avatar text stays as the layout set it.
        if (TextUtils.isEmpty(userDataViewModel.userFirstName) || TextUtils.isEmpty(userDataViewModel.userLastName)) {
            if (!TextUtils.isEmpty(userDataViewModel.userName)) {
                // Use the first two characters of the part before the "@"
                val parts = userDataViewModel.userName
                    ?.split("@".toRegex())
                    ?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()
                if (parts != null) {
                    // Uses the text before the first "@" (or the whole name): "abcde" yields "ab",
                    // and a one-character name is kept as is.
                    var initials = parts[0]
                    if (initials.length >= 2) {
                        initials = initials.substring(DEFAULT_VALUE, 2)
                    }
                    avatar.titleText = initials
                }
            }

        } else {
            avatar.titleText =
                buildInitials(
                    userDataViewModel.userFirstName!!,
                    userDataViewModel.userLastName!!,
                )
        }

        // A missing AVATAR_COLOR_INDEX extra picks index 0; an index without a color gives 0, a
        // transparent background.
        avatar.setBackgroundColor(ta.getColor(intent.getIntExtra("AVATAR_COLOR_INDEX", 0), 0))

        // Recycled right after its only read; any later use of ta would be invalid.
        ta.recycle()
        binding.container.setOnClickListener(ClickDispatcher(this, 0))
        (binding.footer as BottomNavigationView).setupWithNavController(navController)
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

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // At a top-level destination this opens the drawer, elsewhere it pops the back stack; the
        // activity's default runs only when neither happens.
        return navController.navigateUp(appBarConfiguration)
            || super.onSupportNavigateUp()
    }
}
