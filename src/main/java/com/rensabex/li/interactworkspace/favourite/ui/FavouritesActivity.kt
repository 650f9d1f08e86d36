/*
 * Hosts the favourites list fragment in the shared base activity layout, with the favourites title
 * and a search menu, and logs the fragment launch on creation.
 */
package com.rensabex.li.interactworkspace.favourite.ui

import android.os.Bundle
import android.widget.FrameLayout
import base.BaseActivity
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.fragment.favourite.FavoriteFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent

/**
 * Activity for viewing the list of Favourites.
 */
class FavouritesActivity : BaseActivity() {
    private val tag: String = FavouritesActivity::class.java.simpleName

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_linear_layout
    }

    override fun getTitleId(): Int {
        return R.string.toolbar_favourite_title
    }

    /**
     * No item handler is defined here, so selections from this menu are left to the base class.
     */
    override fun getMenuId(): Int {
        return R.menu.favourites_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = FavoriteFragment()
        initFragment(fragment)
        CoroutineScope(Job()).launch { LogEvent(tag, "fragment launched") }
        val toolbar: FrameLayout? = findViewById(R.id.toolbarLayout)
    }

    /**
     * The default back handling runs first, and finish() is then called whatever that handling
     * did.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
