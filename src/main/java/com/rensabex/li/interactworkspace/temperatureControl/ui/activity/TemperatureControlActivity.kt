/*
 * Hosts a TemperatureControlFragment under a toolbar with a back arrow. onCreate inflates the
 * layout, verifies the required children in order and throws with the resource name of the first
 * one absent. It then builds a ToolbarBinding, installs its toolbar as the support action bar with
 * a custom up icon and no title, and adds the fragment only when there is no saved state. The up
 * arrow and the back button both close the activity.
 */
package com.rensabex.li.interactworkspace.temperatureControl.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.binding.ToolbarBinding
import com.rensabex.li.interactworkspace.R
import externallogin.ExternalLoginActivity
import temperaturecontrol.TemperatureControlFragment

class TemperatureControlActivity : ExternalLoginActivity() {

    lateinit var binding: ToolbarBinding
    /**
     * Tag the fragment is added under, so a recreated activity can find the restored instance.
     */
    private val fragmentTag = "CURRENT_FRAGMENT_TAG"

    override fun onBackPressed() {
        super.onBackPressed()
        // Finishes explicitly after the default back handling.
        this@TemperatureControlActivity.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the action bar up arrow; it is routed to back handling so it closes
        // the activity the same way.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558441, null, false)
        // id of the required view that is reported when it is missing
        var missingViewId = 2131362067
        // Each nested check advances missingViewId before testing the next view, so a failure
        // reports the first absent one.
        val actionButton = ViewBindings.findChildViewById<Button>(view, 2131362067)
        if (actionButton != null) {
            missingViewId = 2131362084
            if (ViewBindings.findChildViewById<CoordinatorLayout>(view, 2131362084) != null) {
                missingViewId = R.id.content_layout
                if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.content_layout) != null) {
                    missingViewId = 2131363008
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, 2131363008)
                    if (toolbar != null) {
                        missingViewId = 2131363010
                        if (ViewBindings.findChildViewById<TextView>(view, 2131363010) != null) {
                            // The root is cast to RelativeLayout, so the layout root must be that
                            // type or this line throws ClassCastException.
                            binding = ToolbarBinding(view as RelativeLayout, actionButton, toolbar, 0)
                            setContentView(binding.rootView as RelativeLayout)

                            // titleView holds the toolbar passed into the binding above, so it
                            // becomes the support action bar.
                            setSupportActionBar(binding.titleView as Toolbar)

                            supportActionBar?.apply {
                                setHomeAsUpIndicator(R.drawable.ic_back_icon_new)
                            }

                            supportActionBar?.setDisplayHomeAsUpEnabled(true)
                            supportActionBar?.setDisplayShowTitleEnabled(false)

                            if (savedInstanceState != null) return
                            val eventFragment = TemperatureControlFragment()

                            val transaction = supportFragmentManager.beginTransaction()
                            // This runs only on first creation; on recreation the restored
                            // fragment is kept under the same tag.
                            transaction.replace(R.id.content_layout, eventFragment, fragmentTag)
                            // commitAllowingStateLoss does not throw if state was already saved;
                            // in that case the transaction can be lost.
                            transaction.commitAllowingStateLoss()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a required child is null; the id is turned into its resource name for
        // the message.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
