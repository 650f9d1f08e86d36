/*
 * Shows a full-screen, non-cancelable confirmation dialog whose single button runs an optional
 * callback and then dismisses it. onCreateDialog builds a transparent, untitled dialog window, and
 * onCreateView inflates the layout and registers this fragment as the button's click listener. The
 * callback is assigned by the caller and cleared on detach, and it is not saved with the fragment,
 * so a re-created instance has no callback until one is assigned again.
 */
package ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment

import com.rensabex.li.interactworkspace.R

class ConfirmDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var button: Button
    /**
     * Null means the button only dismisses the dialog.
     */
    var callback: (() -> Unit)? = null


    override fun onClick(view: View) {
        when (view) {
            button -> {
                callback?.invoke()
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val content = RelativeLayout(activity);
        content.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(content)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Back presses cannot close it, so the button is the only way out.
        dialog.setCancelable(false)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View

            view = inflater.inflate(
                R.layout.dialog_confirm,
                container, false
            )

            // The !! makes a layout without this id fail here instead of on first use.
            button = view.findViewById<Button>(R.id.button)!!

            button.setOnClickListener(this)





        return view
    }

    /**
     * Clearing the callback drops the reference to whatever the caller captured, so a detached
     * fragment cannot invoke it.
     */
    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onResume() {
        super.onResume()
        if (dialog?.window == null) {
            return
        }

        dialog?.setCanceledOnTouchOutside(false)
    }
}
