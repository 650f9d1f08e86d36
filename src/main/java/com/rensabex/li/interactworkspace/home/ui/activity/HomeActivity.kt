/*
 * Hosts the home screen: it inflates a layout holding a bottom navigation bar and a navigation
 * host, then routes bar taps to navigation destinations. The bar and a shared view model are set
 * up once in onCreate. The view model's events either switch the selected tab, which then runs the
 * item listener, or are passed as booleans to HomeNavigationAction. Each resume logs an analytics
 * event.
 */
package com.rensabex.li.interactworkspace.home.ui.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBindings
import app.binding.BindingHolder
import app.favourites4.HomeSharedViewModel
import app.home.HomeNavigationAction
import app.projectselection2.ProjectSelectionState
import calendar.Analytics
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import externallogin.ExternalLoginActivity

class HomeActivity : ExternalLoginActivity() {
    lateinit var binding: BindingHolder

    lateinit var homeSharedViewModel: HomeSharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent, so the root is attached only by setContentView below; the root
        // must be a ConstraintLayout or the cast on the next line throws.
        val view: View = layoutInflater.inflate(2131558430, null, false)
        val layout = view as ConstraintLayout
        // Fails fast with the resource name if the layout lacks the bottom navigation view, since
        // every later step casts binding.contentView to it.
        val bottomNavigationView = ViewBindings.findChildViewById<BottomNavigationView>(view, 2131362562)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(2131362562))
            )
        // Later code casts contentView back to BottomNavigationView, so the bar must stay in that
        // slot.
        binding = BindingHolder(0, bottomNavigationView, layout)
        setContentView(layout)

        supportActionBar?.hide()

        // clears the default icon tint; the icon colours are applied by applyIconTint below
        val navigationBar = binding.contentView as BottomNavigationView
        navigationBar.setItemIconTintList(null)
        // The NavHostFragment (a FragmentContainerView) has no view yet in onCreate, so its controller is taken from the fragment.
        val controller = (supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment) as NavHostFragment).navController
        navigationBar.setupWithNavController(controller)

        applyIconTint(binding.contentView as BottomNavigationView)

        homeSharedViewModel = ViewModelProvider(this).get(HomeSharedViewModel::class.java)

        // Setting selectedItemId fires the item-selected listener below, so these events go
        // through the same navigation as a user tap.
        homeSharedViewModel.navigateNotificationsFragment.observe(this) {
            (binding.contentView as BottomNavigationView).selectedItemId = R.id.navigation_notifications
        }
        homeSharedViewModel.navigateSettingCheckListFragment.observe(this) {
            (binding.contentView as BottomNavigationView).selectedItemId = R.id.navigation_settings
        }
        // The office tab's "All" meetings opens the schedule; the loaded project brings its highlight colour.
        homeSharedViewModel.showAllMeetings.observe(this) { HomeNavigationAction(this, 0)(it == true) }
        // A null value is passed as false, since only true compares equal.
        homeSharedViewModel.isUserProjectPresent.observe(this) { HomeNavigationAction(this, 1)(it == true) }

        navigationBar.apply {
            // Replaces the item listener that setupWithNavController installed, so every tab tap
            // goes through this when block.
            setOnItemSelectedListener {
                val nav = controller

                // Pops back to the graph's start destination, keeping it, so each tab opens from a
                // clear stack rather than on top of the previous tab's screens.
                nav.popBackStack(nav.graph.startDestination, false)
                when (it.itemId) {
                    R.id.navigation_my_projects -> {
                        nav.navigate(R.id.my_projects_root)
                        return@setOnItemSelectedListener true
                    }

                    R.id.navigation_my_account -> {
                        nav.navigate(R.id.navigation_account)
                        return@setOnItemSelectedListener true
                    }

                    R.id.navigation_notifications -> {
                        nav.navigate(R.id.navigation_notifications)
                        return@setOnItemSelectedListener true
                    }

                    R.id.navigation_settings -> {
                        nav.navigate(R.id.settings_root)
                        return@setOnItemSelectedListener true
                    }
                }

                // Returning false for any other id leaves that item unselected.
                false
            }
            // An empty reselect listener means tapping the current tab neither reruns the pop and
            // navigate nor changes anything.
            setOnItemReselectedListener { }
        }
    }

    override fun onResume() {
        super.onResume()
        WSAApplication.instance
        // Runs on every resume, so returning to this screen from another activity logs the event
        // again.
        Analytics.trackEvent("Home Screen Shown", null)
    }

    companion object {
        const val initialTab = 0

        @JvmStatic
        fun applyIconTint(view: BottomNavigationView) {
            val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            )
            // The highlight colour is read once per call, so the tint only follows a later change
            // if this runs again.
            val colours = intArrayOf(
                ProjectSelectionState.getHighlightColor(),
                Color.GRAY
            )
            // States are matched in order: a checked item gets the highlight colour, and any other
            // item matches the negated state and is grey.
            val colourStateList = ColorStateList(states, colours)
            view.itemIconTintList = colourStateList
        }
    }
}
