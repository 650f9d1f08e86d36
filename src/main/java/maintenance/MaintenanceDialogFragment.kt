/*
 * Shows a full-screen, white, non-cancelable dialog whose content is a maintenance layout with a
 * single button. onCreateDialog builds the bare Dialog window, then onCreateView inflates the
 * layout, keeps the button and root in a BindingHolder, tints the button and routes its clicks to
 * ClickDispatcher. onStart and onResume re-apply the size and touch-outside rule on each start or
 * resume. show adds the fragment with commitAllowingStateLoss and logs, rather than rethrows, an
 * IllegalStateException.
 */
package maintenance

import com.rensabex.li.interactworkspace.R
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.binding.BindingHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation2.StartDestinationViewModel
import app.ui.observers.ClickDispatcher
import app.projectselection2.ProjectSelectionState

class MaintenanceDialogFragment : DialogFragment() {

    /**
     * Null until onCreateView runs; the click listener and tint are applied through it.
     */
    private var binding: BindingHolder? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var splashViewModel: StartDestinationViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getDialog()?.window?.requestFeature(Window.FEATURE_NO_TITLE);

        // Blocks back-press dismissal; with setCancelable in onCreateDialog and
        // setCanceledOnTouchOutside in onResume, the user cannot close the dialog by back press or
        // an outside tap.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Placeholder content; DialogFragment later sets the view returned by onCreateView as the
        // dialog's content.
        val layout: RelativeLayout = RelativeLayout(activity)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // A Dialog is built only while the fragment has an activity; the non-null assertions below
        // assume it does.
        val dialog: Dialog? = activity?.let {
            Dialog(it)
        }

        // Window features must be requested before setContentView, so this call comes first.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog?.setContentView(layout)

        // A solid white background replaces the default dialog frame so the dialog covers the
        // screen.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        // Sizes the window to match the parent in both directions, making the dialog full screen.
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        dialog.setCancelable(false)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(R.layout.fragment_maintenance, container, false)
        // Throws with the resource name if the inflated layout lacks the button, so later casts of
        // contentView to Button can rely on it.
        val button = ViewBindings.findChildViewById<Button>(view, 2131362761)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131362761)
            )
        // variant 4 of the shared binding holder: the button and the root layout
        binding = BindingHolder(4, button, view as RelativeLayout)

        // Scoped to this fragment, so the same instance is returned for as long as the fragment
        // lives, across configuration changes.
        splashViewModel = ViewModelProvider(this).get(StartDestinationViewModel::class.java)
        // The button takes its background from the current highlight color rather than the
        // layout's own styling.
        val highlightColor = ProjectSelectionState.getHighlightColor()
        (binding!!.contentView as Button).setBackgroundColor(highlightColor)

        binding?.let {
            // action 12 of the shared click dispatcher
            (it.contentView as Button).setOnClickListener(ClickDispatcher(this@MaintenanceDialogFragment, 12))
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Skips the touch-outside setting when there is no dialog or window yet.
        if (dialog?.window == null) {
            return
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        // Repeats the full-screen sizing on every start, after the window exists.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Replaces the default show so the add can commit even after state was saved; that fragment
     * state may then be lost.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // Logging runs in a new scope with its own Job and no dispatcher, so on
            // Dispatchers.Default.
            CoroutineScope(Job()).launch {
                Log.e("MaintenanceFragment", "Exception", e)
            }
        }
    }


}
