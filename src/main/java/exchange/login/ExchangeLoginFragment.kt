/*
 * Inflates the Exchange calendar login layout, hides its container and footer views, and attaches
 * click listeners to the header and container. It also observes the activity-scoped LoadViewModel
 * state through a ResourceObserver wrapped in a FunctionObserver, tied to the view's lifecycle.
 */
package exchange.login

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentExchangeCalendarLoginBinding
import app.callbacks.SelectionClickListener
import app.ui.observers.ClickDispatcher
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver
import app.fetch.LoadViewModel

class ExchangeLoginFragment : Fragment() {
    /**
     * Set in onCreateView; later code dereferences it with !!, so it must only be used after
     * inflation.
     */
    private var binding: FragmentExchangeCalendarLoginBinding? = null
    lateinit var viewModel: LoadViewModel
    val TAG = "ExchangeLoginFragment"
    private val tag = TAG
    /**
     * Assigned from the binding in onCreateView; reading these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var finishButton: Button
    lateinit var logInMsg: TextView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentExchangeCalendarLoginBinding.inflate(inflater, container, false)

        finishButton = binding!!.header
        logInMsg = binding!!.footer


        // These locals point at the same views as finishButton (header) and logInMsg (footer), so
        // hiding emailText also hides logInMsg.
        val exchangeButt = binding!!.header
        val background = binding!!.container
        val cancelButton = binding!!.meetings
        val yourEmail = binding!!.tabs
        val emailText = binding!!.footer

        background.visibility = View.GONE
        emailText.visibility = View.GONE
        Log.d(tag, "Exchange Button Clicked")
        finishButton.setOnClickListener(ClickDispatcher(this, 13))
        // Get the ViewModel.
        viewModel = ViewModelProvider(requireActivity()).get(LoadViewModel::class.java)
        // The ViewModel is scoped to the activity, so this state is shared with that activity's
        // other fragments; viewLifecycleOwner stops delivery once this view is destroyed.
        viewModel.state.observe(
            viewLifecycleOwner,
            FunctionObserver(16, ResourceObserver(this, 14))
        )
        // The container was set to GONE above, so this listener can only fire after something
        // makes the container visible again.
        background.setOnClickListener(
            SelectionClickListener(
                exchangeButt, yourEmail,
                cancelButton,
                background,
                emailText,
                1,
            )
        )

        return binding!!.root


    }


    }
