/*
 * Inflates a layout, checks that four child views exist and wraps the root, button and text view
 * in a ToolbarBinding. The text view gets link movement so links in it react to taps. The button's
 * clicks go to a ClickDispatcher built with this fragment. binding is only set between
 * onCreateView and onDestroyView.
 */
package ui.details

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import app.binding.ToolbarBinding
import app.ui.observers.ClickDispatcher

class DetailsFragment : Fragment() {

    var binding: ToolbarBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558538, container, false)

        // Every required child view must be present before the binding is created
        var missingId = 2131361995
        // missingId is advanced before each check, so the exception names the first view that was
        // not found.
        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131361995) != null) {
            missingId = 2131362160
            if (ViewBindings.findChildViewById<View>(view, 2131362160) != null) {
                missingId = 2131363052
                val button = ViewBindings.findChildViewById<Button>(view, 2131363052)
                if (button != null) {
                    missingId = 2131363053
                    val textView = ViewBindings.findChildViewById<TextView>(view, 2131363053)
                    if (textView != null) {
                        // The root must be a RelativeLayout or this cast throws.
                        val root = view as RelativeLayout
                        binding = ToolbarBinding(root, button, textView, 5)

                        val tempBinding = binding!!

                        (tempBinding.titleView as TextView).setMovementMethod(LinkMovementMethod.getInstance())

                        (tempBinding.actionView as Button).setOnClickListener(ClickDispatcher(this, 11))

                        return root
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no references to views after they are destroyed.
        binding = null
    }
}
