/*
 * Inflates the booking card layout and checks that its button, image view and two text views are
 * all present, throwing NullPointerException with the resource name if one is missing. It then
 * wraps the button and root in a BindingHolder, paints the button in the current project highlight
 * colour and attaches a ClickDispatcher as its click listener.
 */
package app.meetingroom2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import app.binding.BindingHolder
import app.ui.observers.ClickDispatcher
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R

class BookNowFragment : Fragment() {

    /**
     * Stays null until onCreateView runs; the `!!` reads below assume it has just been assigned.
     */
    private var binding: BindingHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.card_multibook, container, false)
        val bookNowButton = ViewBindings.findChildViewById<Button>(view, 2131361988)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131361988)
            )
        // The result is discarded, so this lookup and the two after it only make sure the view
        // exists.
        ViewBindings.findChildViewById<ImageView>(view, 2131362614)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362614)
            )
        ViewBindings.findChildViewById<TextView>(view, 2131362615)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362615)
            )
        ViewBindings.findChildViewById<TextView>(view, 2131362616)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362616)
            )
        val root = view as LinearLayout
        binding = BindingHolder(5, bookNowButton, root)
        // The colour is read on every view creation, so a change in ProjectSelectionState shows up
        // the next time the card is inflated.
        val taskColor = ProjectSelectionState.getHighlightColor()
        (binding!!.contentView as Button).setBackgroundColor(taskColor)
        (binding!!.contentView as Button).setOnClickListener(
            ClickDispatcher(
                this, 6
            )
        )
        return root
    }
}
