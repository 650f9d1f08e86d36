/*
 * Hosts the landing screen. It inflates and binds the layout, then takes two activity-scoped view
 * models whose observed values go to ExternalLoginCallback. It wires the buttons either to
 * calendar sign-in or to SettingsClickListener actions. Sign-in buttons are shown or hidden from
 * the login type held in encrypted storage, and resetSession rewrites that type. Every method
 * reaches views through binding!!, so it may only run between onCreateView and onDestroyView.
 */
package app.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.NavOptions
import app.booking2.Resource
import app.map.ActionHandler
import app.AppServices
import databinding.FragmentLandingBinding
import app.booking2.PreferenceKey
import app.callbacks.FunctionObserver
import app.fetch.LoadViewModel
import app.login.AuthProvider
import app.secure.EncryptedSecureStorageWrapper
import app.status.StatusViewModel
import com.philips.bribelor.library.BribeLor
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import ui.dialog2.MessageDialogFragment

class LandingFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; any use after the view is destroyed throws
     * on the !! dereference.
     */
    var binding: FragmentLandingBinding? = null

    /**
     * Kept so showErrorDialog can tell whether an earlier dialog is still on screen and avoid
     * stacking a second one.
     */
    var errorDialog: MessageDialogFragment? = null
    /**
     * Both view models are obtained from requireActivity(), so they are shared with other
     * fragments of the activity and outlive this view.
     */
    lateinit var viewModel: LoadViewModel
    lateinit var landingViewModel: StatusViewModel

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Without this the fragment would not receive onOptionsItemSelected calls.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_landing, container, false)
        FragmentLandingBinding.bind(view).also { binding = it }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only the settings item is handled here; the base Fragment result is still returned, so the
     * item is not reported as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
         item.let {
             if(it.itemId == R.id.idSetting) {
                 SettingsClickListener(0, this).onClick(null)
             }
         }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.c.text = getString(
            R.string.format_sdk_version,
            BribeLor(activity).version
        )
        landingViewModel = ViewModelProvider(requireActivity()).get(StatusViewModel::class.java)
        viewModel =  ViewModelProvider(requireActivity()).get(LoadViewModel::class.java)
        val viewLifecycleOwner = viewLifecycleOwner

        // Status values go to ExternalLoginCallback with mode 1 and load state values with mode 0;
        // each value is cast to Resource<*>, so any other type would throw ClassCastException.
        landingViewModel.status.observe(viewLifecycleOwner, FunctionObserver(0) { i -> ExternalLoginCallback(1, this)(i as Resource<*>) })

        viewModel.state.observe(viewLifecycleOwner, FunctionObserver(0) { i -> ExternalLoginCallback(0, this)(i as Resource<*>) })

        // Sets button visibility from the stored login type before any click can occur.
        updateLoginButtons()

        binding!!.k.setOnClickListener {
            viewModel.login(AuthProvider.DEFAULT)
        }
        binding!!.j.setOnClickListener{
            resetSession()
        }
        binding!!.l.setOnClickListener {
            viewModel.login(AuthProvider.GOOGLE)
        }
        binding!!.m.setOnClickListener {
            viewModel.login(AuthProvider.MS)
        }

        val app = WSAApplication.getInstance()
        val preferences = AppServices.getPreferences()
        // Pre-fills d with the external login email saved in preferences.
        var email = preferences.getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL)
        binding!!.d.setText(email)

        // About opens the licences page, terms and privacy their web pages (SettingsClickListener 4, 5, 6); no nav graph holds
        // nav_landing, so the description navigation below is unreachable from SettingsActivity.
        binding!!.g.setOnClickListener {
            binding!!.let {
                SettingsClickListener(4, this).onClick(view)
            }
        }
        binding!!.i.setOnClickListener {
            binding!!.let {
                SettingsClickListener(6, this).onClick(view)
            }
        }
        binding!!.h.setOnClickListener {
            binding!!.let {
                SettingsClickListener(5, this).onClick(view)
            }
        }

        binding!!.e.text = getString(R.string.format_build_version, "2.6.15")
    }

    /**
     * The calendar sign-in of each settings button: Google through SettingsClickListener 1; the
     * Microsoft button and "Connect" (DEFAULT) through ActionHandler 3. Both end in viewModel.load.
     */
    private fun LoadViewModel.login(provider: AuthProvider) {
        // GOOGLE goes through SettingsClickListener mode 1; every other provider, DEFAULT and MS
        // alike, goes through ActionHandler mode 3 with an empty message.
        if (provider == AuthProvider.GOOGLE) SettingsClickListener(1, this@LandingFragment).onClick(null)
        else ActionHandler(this@LandingFragment, 3).onInfo("")
    }

    private fun onExternalState(state: Int) {
        if (state == 2) {
            showErrorDialog(1)
        } else if (state == 1) {
            binding!!.d.setText(
                AppServices.getPreferences().getString(PreferenceKey.USER_NAME)
            )
        }
    }

    private fun onStatus(status: Int) {
        if (status != 992) {
            if (status == 996) {
                showErrorDialog(1)
            }
        } else {
            showErrorDialog(0)
        }
    }

    private fun navigateTo(action: Int, args: Bundle) {
        val source = findNavController().currentDestination

        if (source != null && source.id == R.id.nav_landing) {
            findNavController().navigate(action, args, NavOptions.Builder().build())
        }
    }

    fun showErrorDialog(errorType: Int) {
        // Returns early only while the previous dialog is actually showing; a dismissed one lets a
        // fresh dialog be created.
        if (errorDialog != null && errorDialog!!.dialog != null && errorDialog!!.dialog!!.isShowing) {
            return
        }
        errorDialog = MessageDialogFragment.newInstance(
            getString(R.string.title_error),
            getString(
                when(errorType) {
                    1 -> R.string.error_ms_token
                    2 -> R.string.error_server
                    else -> R.string.error_google_token
                }
            ),
            getString(R.string.title_error),
            getString(R.string.continue_retry_request))
        // The listener receives the same errorType plus this fragment, so its reaction can differ
        // per error.
        errorDialog!!.listener = BitmapCache(errorType, this)
        // activity!! throws if the fragment is not attached when the error arrives.
        errorDialog!!.show(activity!!.supportFragmentManager, "b")
    }


    fun updateLoginButtons() {
        // A stored name matching no AuthProvider constant makes valueOf throw
        // IllegalArgumentException, which falls back to DEFAULT.
        val authProviderType = try {
            AuthProvider.valueOf(EncryptedSecureStorageWrapper.getEncryptedStorage().getString("LOGIN_TYPE"))
        } catch (exception: IllegalArgumentException) {
            AuthProvider.DEFAULT
        }
        // DEFAULT shows only b; GOOGLE shows n and m; any other provider, such as MS, shows n and
        // l. Each branch sets all four views, so no visibility is left over from a previous
        // provider.
        when(authProviderType) {
            AuthProvider.DEFAULT -> {
                binding!!.n.isVisible = false
                binding!!.l.isVisible = false
                binding!!.m.isVisible = false
                binding!!.b.isVisible = true
            }
            AuthProvider.GOOGLE -> {
                binding!!.b.isVisible = false
                binding!!.l.isVisible = false
                binding!!.n.isVisible = true
                binding!!.m.isVisible = true
            }
            else -> {
                binding!!.b.isVisible = false
                binding!!.m.isVisible = false
                binding!!.n.isVisible = true
                binding!!.l.isVisible = true
            }
        }
    }

    fun resetSession() {
        // Both external tokens are overwritten before the login type is reset.
        EncryptedSecureStorageWrapper.getEncryptedStorage().putString2("EXTERNAL_ACCESS_TOKEN", "")
        EncryptedSecureStorageWrapper.getEncryptedStorage().putString2("EXTERNAL_REFRESH_TOKEN", "")

        //clear login type when user locogout
        AuthProvider.MS
        // Written before updateLoginButtons, which re-reads LOGIN_TYPE, so the buttons switch to
        // the DEFAULT layout at once.
        EncryptedSecureStorageWrapper.getEncryptedStorage().putString2("LOGIN_TYPE", "DEFAULT")
        updateLoginButtons()
    }
}
