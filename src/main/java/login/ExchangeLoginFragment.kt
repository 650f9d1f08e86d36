/*
 * Builds the login choice screen with two sign-in buttons and a title. onCreateView binds the
 * views, fails with the resource name of the first missing one, shares a LoadViewModel scoped to
 * the activity, observes its state for the view's lifetime and gives each button a
 * LoginClickListener. The lateinit fields are set only there, so LoginClickListener must not run
 * before onCreateView has set them.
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
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.binding.ExchangeLoginBinding
import app.fetch.LoadViewModel
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver

class ExchangeLoginFragment : Fragment() {

    var binding: ExchangeLoginBinding? = null
    /**
     * Obtained from the activity's ViewModelProvider, so other fragments of the same activity get
     * this same instance and its state.
     */
    lateinit var viewModel: LoadViewModel
    lateinit var exchangeButton: Button
    lateinit var googleButton: Button
    /**
     * Tag for the Log.d calls made by LoginClickListener.
     */
    val logTag = "WsaExchangeLoginFragment"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558539, container, false)
        var id = 2131361968
        val exchange = ViewBindings.findChildViewById<Button>(view, 2131361968)
        if (exchange != null) {
            id = 2131361970
            val google = ViewBindings.findChildViewById<Button>(view, 2131361970)
            if (google != null) {
                id = 2131363044
                val title = ViewBindings.findChildViewById<TextView>(view, 2131363044)
                if (title != null) {
                    val layout = view as LinearLayout
                    binding = ExchangeLoginBinding(layout, exchange, google, title)
                    exchangeButton = binding!!.exchangeButton
                    googleButton = binding!!.googleButton
                    viewModel = ViewModelProvider(requireActivity()).get(LoadViewModel::class.java)
                    // Observing with viewLifecycleOwner stops delivering state updates once this
                    // fragment's view is destroyed.
                    viewModel.state.observe(viewLifecycleOwner, FunctionObserver(18, ResourceObserver(this, 16)))

                    // Codes 0 and 1 select each button's first-tap branch in LoginClickListener.
                    binding!!.exchangeButton.setOnClickListener(LoginClickListener(this, 0))
                    binding!!.googleButton.setOnClickListener(LoginClickListener(this, 1))
                    return layout
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
