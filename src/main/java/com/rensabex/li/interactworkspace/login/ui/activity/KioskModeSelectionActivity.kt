/*
 * Offers two login paths: the left button opens LoginHostActivity and the right button starts
 * KioskLoginActivity. onCreate first checks that the layout holds every required view, and reports
 * the id of the first one missing. ViewModelProvider creates a LoginViewModel scoped to this
 * activity, or returns the one that already exists. The listeners are set inside its apply block.
 */
package com.rensabex.li.interactworkspace.login.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.auth.IdmActivity
import app.binding.ButtonBarBinding
import app.login3.LoginViewModel

class KioskModeSelectionActivity : IdmActivity() {
  /**
   * Assigned only after every view check passes.
   */
  lateinit var binding: ButtonBarBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(2131558432, null, false)
    val root = view as LinearLayout
    // Every required view must be present, otherwise the id of the missing one is reported
    var id = 2131361971
    val leftButton = ViewBindings.findChildViewById<Button>(view, id)
    if (leftButton != null) {
      id = 2131361972
      val rightButton = ViewBindings.findChildViewById<Button>(view, id)
      if (rightButton != null) {
        id = 2131362292
        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
          id = 2131362337
          if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
            id = 2131362514
            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
              id = 2131362856
              if (ViewBindings.findChildViewById<RelativeLayout>(view, id) != null) {
                // Only the two buttons go into ButtonBarBinding; the other views are only checked
                // for presence.
                binding = ButtonBarBinding(root, leftButton, rightButton)
                setContentView(root)

                ViewModelProvider(this).get(LoginViewModel::class.java).apply {

                  // Neither listener finishes this activity, so pressing back from either target
                  // screen returns here.
                  binding.leftButton.setOnClickListener {
                    LoginHostActivity.openActivity(this@KioskModeSelectionActivity)
                  }

                  binding.rightButton.setOnClickListener {
                    startActivity(Intent(this@KioskModeSelectionActivity, KioskLoginActivity::class.java))
                  }
                }
                return
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup fails. id still holds the id of that view, so getResourceName
    // names it in the message.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
  }

  companion object {
    const val ZERO_VALUE = 0
  }
}
