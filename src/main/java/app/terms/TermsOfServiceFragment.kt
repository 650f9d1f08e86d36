package app.terms

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.observers.ClickDispatcher
import com.rensabex.li.interactworkspace.R

/**
 * First-run terms of service: the terms text (links open) and an accept button. Accepting
 * (ClickDispatcher kind 10) stores the acceptance and opens the privacy notice.
 */
class TermsOfServiceFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_terms_of_service, container, false)
        // Without LinkMovementMethod the links in the text show but do not respond to taps.
        view.findViewById<TextView>(R.id.terms_text)!!.movementMethod = LinkMovementMethod.getInstance()
        // Kind 10 selects the accept action in ClickDispatcher; the fragment is passed so the
        // dispatcher can act on it.
        view.findViewById<Button>(R.id.accept_button)!!.setOnClickListener(ClickDispatcher(this, 10))
        return view
    }
}
