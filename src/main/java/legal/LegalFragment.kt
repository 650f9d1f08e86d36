/*
 * Builds the legal information screen. onCreateView inflates the layout, requires every listed
 * child view and keeps some of them in a FooterBinding that onDestroyView clears; onViewCreated
 * reads that binding, so it must run in between. It shows a version label and turns three text
 * views into whole-string links via setLinkText and LinkSpan, which log analytics by string
 * resource before opening a URL. onResume retitles the host's toolbar.
 */
package legal

import calendar.Analytics
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.binding.FooterBinding
import app.binding.ToolbarBinding
import app.ui.observers.ClickDispatcher
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.landing.ui.activity.LandingActivity

class LegalFragment : Fragment() {
    /**
     * Non-null only from onCreateView to onDestroyView; the binding!! reads in onViewCreated throw
     * outside that window.
     */
    var binding: FooterBinding? = null
    /**
     * The whole string becomes one link. The analytics events fire when the link is tapped.
     */
    fun setLinkText(view: TextView, @StringRes stringRes: Int, url: String) {
        val s = getString(stringRes)
        val color = ContextCompat.getColor(requireContext(), R.color.onix)
        val span = SpannableString.valueOf(s)
        // The callback chooses its event by stringRes: toss_text and privacy_text each report a
        // different event, and any other resource, such as privacy_footer, reports nothing before
        // the URL opens.
        val linkSpan = LinkSpan(color, url, this) {
            if (stringRes == R.string.toss_text) {
                Analytics.logEvent("Term Of Software Service Clicked", null)
            } else if (stringRes == R.string.privacy_text) {
                Analytics.analytics()
                Analytics.trackEvent("Privacy Notice Clicked", hashMapOf<String, Any>(
                    "Area ID" to emptyList<Any>()
                ))
            }
        }
        // EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at its edges; an
        // empty string yields a zero-length span that cannot be tapped.
        span.setSpan(linkSpan, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = span
        // Without this movement method the TextView does not pass taps to the ClickableSpan, so
        // the link would show but not fire.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558486, container, false)
        // id always holds the view being looked up, and the checks nest, so the exception at the
        // end names the first view that is missing.
        var id = 2131361914
        if (ViewBindings.findChildViewById<TextView>(view, 2131361914) != null) {
            id = 2131362086
            if (ViewBindings.findChildViewById<TextView>(view, 2131362086) != null) {
                id = 2131362337
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362337) != null) {
                    id = 2131362652
                    val licensesView = ViewBindings.findChildViewById<TextView>(view, 2131362652)
                    if (licensesView != null) {
                        id = 2131362715
                        val privacyView = ViewBindings.findChildViewById<TextView>(view, 2131362715)
                        if (privacyView != null) {
                            id = 2131362719
                            val privacyFooterView = ViewBindings.findChildViewById<TextView>(view, 2131362719)
                            if (privacyFooterView != null) {
                                id = 2131362930
                                val tossView = ViewBindings.findChildViewById<TextView>(view, 2131362930)
                                if (tossView != null) {
                                    id = 2131363060
                                    val versionView = ViewBindings.findChildViewById<TextView>(view, 2131363060)
                                    if (versionView != null) {
                                        id = 2131363088
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131363088) != null) {
                                            id = 2131363089
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131363089) != null) {
                                                // A root that is not a LinearLayout throws
                                                // ClassCastException here rather than the
                                                // missing-view error.
                                                val layout = view as LinearLayout
                                                binding = FooterBinding(
                                                    layout, licensesView, privacyView, privacyFooterView,
                                                    tossView, versionView
                                                )
                                                return layout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old views be collected while the fragment instance lives
        // on.
        binding = null
    }


    override fun onResume() {
        super.onResume()
        // Only under a LandingActivity: blanks the Toolbar title and shows the header text in the
        // action view, assuming the activity's binding.content is a ToolbarBinding.
        val landingActivity = activity as? LandingActivity
        landingActivity?.let {
            val title = getString(R.string.settings_info_header)
            ((it.binding.content as ToolbarBinding).titleView as Toolbar).title = ""
            ((it.binding.content as ToolbarBinding).actionView as TextView).text = title
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val version = getString(R.string.version, "2.6.15")
        (binding!!.bottomBar as TextView).text = version
        // privacy_text and privacy_footer open the same privacy notice URL, while toss_text opens
        // the terms page; only the first two setLinkText calls log analytics.
        setLinkText(binding!!.footer as TextView, R.string.toss_text, "http://www.vendor.example/toss")
        setLinkText(binding!!.header as TextView, R.string.privacy_text, "https://www.vendor.example/privacynotice")
        setLinkText(binding!!.content as TextView, R.string.privacy_footer, "https://www.vendor.example/privacynotice")

        // Clicks on the rootView text view go to a ClickDispatcher given this fragment and the
        // value 16.
        val clickMar = ClickDispatcher(this, 16)
        (binding!!.rootView as TextView).setOnClickListener(clickMar)
    }
}
