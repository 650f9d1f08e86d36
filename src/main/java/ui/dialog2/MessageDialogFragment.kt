/*
 * Shows a modal message dialog whose title, body and button labels come from the fragment
 * arguments that newInstance fills. onCreateView builds the view from those arguments, filling {0}
 * placeholders with the highlight text and setting that text in a heavier font wherever it appears
 * in the body. Clicks go through onClick to the listener with the identifier argument, and then
 * the dialog is dismissed. The caller sets the listener after creation, and it is cleared on
 * detach.
 */
package ui.dialog2

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import java.text.MessageFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.text.style.TypefaceSpan

class MessageDialogFragment : DialogFragment(), View.OnClickListener {

  companion object {

    /**
     * Back press and outside touch cannot cancel the dialog. is_to_format_body, is_for_control and
     * skip_first_match stay unset, so onCreateView reads their defaults: true, false and false.
     */
    @JvmStatic
    fun newInstance(
        title: String?,
        body: String?,
        positiveText: String?,
        negativeText: String?
    ): MessageDialogFragment {
      val args = Bundle()
      args.putString("dialog_title", title)
      args.putString("dialog_body", body)
      args.putString("positive_button_text", positiveText)
      args.putString("negative_button_text", negativeText)
      args.putString("identifier", "")
      args.putString("highlight_text", "")

      val dialog = MessageDialogFragment()
      dialog.isCancelable = false
      dialog.arguments = args
      return dialog
    }
  }

  var listener: ViewHolderCallback? = null

  var positiveButton: Button? = null
  var negativeButton: TextView? = null

  /**
   * negativeButton is looked up by R.id.cross, so it is the same view as the cross and tapping the
   * cross reports onWarning. The listener runs before dismissal, and with a null listener the
   * dialog still dismisses.
   */
  override fun onClick(v: View?) {
    if (v == positiveButton) {
      listener?.onInfo(arguments!!.getString("identifier"))
      super.dismiss()
    } else if (v == negativeButton) {
      listener?.onWarning(arguments!!.getString("identifier"))
      super.dismiss()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The no-title style leaves out the system title bar, so only the layout's own title TextView
    // shows.
    setStyle(STYLE_NO_TITLE, 0)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.layout_message_dialog, container, false)
    // Cross(X) Button
    val crossButton = view.findViewById<View>(R.id.cross)!!
    crossButton.setOnClickListener(this)

    //Positive Button
    positiveButton = view.findViewById<Button>(R.id.btnPositive)
    positiveButton!!.setOnClickListener(this)

    val color = ProjectSelectionState.getHighlightColor()
    positiveButton!!.setBackgroundColor(color)

    val title = view.findViewById<TextView>(R.id.title)!!
    val body = view.findViewById<TextView>(R.id.body)!!
    negativeButton = view.findViewById<TextView>(R.id.cross)

    arguments.let {
      val titleText = it!!.getString("dialog_title")
      val bodyText = it.getString("dialog_body")
      val highlightText = it.getString("highlight_text")
      val positiveText = it.getString("positive_button_text")
      val negativeText =
          if (it.getString("negative_button_text") != null) it.getString("negative_button_text") else null
      val isToFormatBody = it.getBoolean("is_to_format_body", true)
      val isControlDialog = it.getBoolean("is_for_control", false)
      val shouldFormatOnlyFirstOption =
          it.getBoolean("skip_first_match", false)

      // MessageFormat replaces each {0} with highlightText. Single quotes act as MessageFormat
      // escapes, so they drop out of the shown text.
      title.text = if (titleText != null) MessageFormat.format(titleText, highlightText) else null
      if (titleText == "") title.visibility = View.GONE else title.visibility = View.VISIBLE

      // Without a negative label, the negative view (which is also the cross) is hidden and the
      // dialog stays non-cancelable, so the positive button is the only button left to close it.
      if (negativeText == null) {
        negativeButton!!.visibility = View.GONE
        isCancelable = false
      } else {
        negativeButton!!.visibility = View.VISIBLE
        negativeButton!!.text = negativeText
      }
      positiveButton!!.text = positiveText

      // Each occurrence of highlightText gets the semi-bold font. The search resumes after the
      // previous match, so spans never overlap. Example: body "Move {0} to {0}" with highlight
      // "A1" gives "Move A1 to A1", with spans at 5..7 and 11..13.
      if (!TextUtils.isEmpty(highlightText) && isToFormatBody && !shouldFormatOnlyFirstOption) {
        val formattedText = MessageFormat.format(bodyText, highlightText)
        val spannableText = SpannableStringBuilder(formattedText)
        var index = formattedText.indexOf(highlightText!!)
        while (index != -1) {
          val typeface = ResourcesCompat.getFont(context!!, R.font.open_sans_semi_bold)
          spannableText.setSpan(
              TypefaceSpan(typeface!!),
              index,
              index + highlightText.length,
              Spannable.SPAN_EXCLUSIVE_INCLUSIVE
          )
          index = formattedText.indexOf(highlightText, index + highlightText.length)
        }
        body.text = spannableText
      } else if (!TextUtils.isEmpty(highlightText) && isToFormatBody && shouldFormatOnlyFirstOption) {
        val formattedText = MessageFormat.format(bodyText, highlightText)
        val spannableText = SpannableStringBuilder(formattedText)
        var index = formattedText.indexOf(highlightText!!)
        // The first match gets the bold font and every later match the semi-bold one.
        var onlyRunOnce = true
        while (index != -1) {
          if (onlyRunOnce) {
            val typeface = ResourcesCompat.getFont(context!!, R.font.open_sans_bold)
            spannableText.setSpan(
                TypefaceSpan(typeface!!),
                index,
                index + highlightText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            onlyRunOnce = false
          } else {
            val typeface = ResourcesCompat.getFont(context!!, R.font.open_sans_semi_bold)
            spannableText.setSpan(
                TypefaceSpan(typeface!!),
                index,
                index + highlightText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
          }
          index = formattedText.indexOf(highlightText, index + highlightText.length)
        }
        body.text = spannableText
      } else {
        // Without highlighting, control dialogs still have their placeholders filled, and other
        // dialogs show the body verbatim.
        if (isControlDialog)
          body.text = MessageFormat.format(bodyText, highlightText)
        else
          body.text = bodyText
      }
    }
    return view
  }

  override fun onDetach() {
    super.onDetach()
    // After detach the dialog no longer calls back into its former host.
    listener = null
  }

  override fun onResume() {
    super.onResume()
    // Sets the window to full width with height following the content. A null window leaves the
    // size unchanged.
    val window = dialog!!.window ?: return
    window.setLayout(MATCH_PARENT, WRAP_CONTENT)
  }

  override fun show(fragmentManager: FragmentManager, tag: String?) {
      try {
          val ft: FragmentTransaction = fragmentManager.beginTransaction()
          ft.add(this, tag)
          // Committing with state loss allowed means showing after the host has saved its state
          // does not throw. An IllegalStateException from the transaction is logged instead of
          // crashing.
          ft.commitAllowingStateLoss()
      }catch (ex: IllegalStateException){
          CoroutineScope(Job()).launch {
              Log.e("b", "Exception", ex)
          }
      }
  }
}
