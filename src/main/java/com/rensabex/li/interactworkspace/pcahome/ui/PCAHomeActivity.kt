/*
 * Shows the home screen by giving the base activity its layout and title, letting the window draw
 * past the screen edges, passing a new HomeFragment to insertFragment and hiding the toolbar.
 */
package com.rensabex.li.interactworkspace.pcahome.ui

import base.BaseActivity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.rensabex.li.interactworkspace.R
import app.home2.HomeFragment

class PCAHomeActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_pca_home
    }

    override fun getToolbarTitle(): Int {
        return R.string.app_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the same flag as value and mask turns on only FLAG_LAYOUT_NO_LIMITS and leaves
        // other window flags unchanged.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        insertFragment(HomeFragment())
        toolbar.visibility = View.GONE
    }

}
