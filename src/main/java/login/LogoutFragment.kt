/*
 * Builds a screen showing an email address passed in the arguments, with a logout button.
 * onCreateView checks three child views, fails naming the first missing one, wraps two of them in
 * a ToolbarBinding, fills in the email and routes button taps to a ClickDispatcher.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.binding.ToolbarBinding
import app.ui.observers.ClickDispatcher

class LogoutFragment : Fragment() {
    var binding: ToolbarBinding? = null
    lateinit var logoutButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558500, container, false)
        var id = 2131361969
        val button = ViewBindings.findChildViewById<Button>(view, 2131361969)
        if (button != null) {
            id = 2131363043
            val emailView = ViewBindings.findChildViewById<TextView>(view, 2131363043)
            if (emailView != null) {
                id = 2131363045
                if (ViewBindings.findChildViewById<TextView>(view, 2131363045) != null) {
                    val layout = view as LinearLayout
                    binding = ToolbarBinding(layout, button, emailView, 3)
                    // With no arguments or no "email" entry, userEmail is null and the text view
                    // ends up empty.
                    val userEmail = arguments?.getString("email")
                    logoutButton = binding!!.actionView as Button
                    (binding!!.titleView as TextView).text = userEmail
                    // Taps go to a ClickDispatcher given this fragment and the value 15.
                    logoutButton.setOnClickListener(ClickDispatcher(this, 15))
                    return layout
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
