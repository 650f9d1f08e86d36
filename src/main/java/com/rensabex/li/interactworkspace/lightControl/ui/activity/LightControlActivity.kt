package com.rensabex.li.interactworkspace.lightControl.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.binding.BindingHolder
import com.rensabex.li.interactworkspace.R
import externallogin.ExternalLoginActivity
import app.lightcontrol2.LightControlFragment

/**
 * Hosts LightControlFragment under a toolbar with an up arrow and no title. Back and up both end
 * in finish().
 */
class LightControlActivity : ExternalLoginActivity() {
  val fragmentTag = "CURRENT_FRAGMENT_TAG"

  lateinit var binding: BindingHolder

  override fun onBackPressed() {
    // finish() runs after the default back handling, so back always closes this screen, including
    // when reached from the toolbar up arrow.
    super.onBackPressed()
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(2131558435, null, false)
    // Every required view must be present, otherwise the id of the missing one is reported
    var id = 2131362084
    if (ViewBindings.findChildViewById<CoordinatorLayout>(view, id) != null) {
      id = R.id.search_container
      if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
        id = 2131363008
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, id)
        if (toolbar != null) {
          id = 2131363010
          if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
            val root = view as RelativeLayout
            binding = BindingHolder(1, toolbar, root)
            setContentView(root)
            setSupportActionBar(binding.contentView as Toolbar)
            // apply returns the action bar itself, so setDisplayHomeAsUpEnabled runs only when
            // supportActionBar is non-null.
            supportActionBar?.apply{
               setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            }?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            if (savedInstanceState != null) return
            val lightControlFragment = LightControlFragment()
            supportFragmentManager.beginTransaction().apply {
              // Runs only on first creation; on recreation the restored fragment is kept. It
              // puts a new fragment in the container checked above. fragmentTag lets later
              // lookups find it.
              // commitAllowingStateLoss does not throw if state is already saved, but the change
              // can then be lost on restore.
              replace(R.id.search_container, lightControlFragment, fragmentTag)
            }.commitAllowingStateLoss()
            return
          }
        }
      }
    }
    // Reached only when a lookup failed. id then holds the first missing view's id.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // android.R.id.home is the up arrow enabled in onCreate. It is handled exactly like back.
    if (item.itemId == android.R.id.home) {
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }
}
