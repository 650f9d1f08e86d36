/*
 * Shows ProjectSelectionFragment in the layout, toolbar and title that BaseActivity takes from the
 * three overrides. onCreate calls showFragment every time, even when the activity is recreated.
 * The home_navigation item finishes the activity, and the superclass still handles the item.
 */
package com.rensabex.li.interactworkspace.locationchangefrommap

import android.os.Bundle
import android.view.MenuItem
import base.BaseActivity
import com.rensabex.li.interactworkspace.R
import app.dalradex.ProjectSelectionFragment

class DalraDexMapActivity : BaseActivity() {
  override fun getLayoutResId(): Int = R.layout.activity_fragment_container
  override fun getToolbarResId(): Int = 2131689475
  override fun getTitleResId(): Int = R.string.project_selection_title

  override fun onCreate(savedInstanceState: Bundle?){
    super.onCreate(savedInstanceState)

    showFragment(ProjectSelectionFragment())
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.home_navigation -> finish()
    }
    return super.onOptionsItemSelected(item)
  }
}
