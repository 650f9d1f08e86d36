/*
 * Shows a bundled HTML page of open-source notices in a WebView: onCreateView inflates the layout,
 * fails with the resource name if the WebView is missing, and loads the page from the app's
 * assets.
 */
package legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

class LicensesFragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558518, container, false)
        val webView = ViewBindings.findChildViewById<WebView>(view, 2131363080)
        if (webView == null) {
            val resourceName = view.resources.getResourceName(2131363080)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as RelativeLayout
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl("file:///android_asset/OssHtmlPage.html")
        return layout
    }
}
