/*
 * Drives the home screen for the selected building: onCreateView inflates the binding, loads the
 * building picture, wires four buttons and five LiveData sources to listener and observer objects,
 * and fills in the user's first name and the address. The observers switch the nine screen layouts
 * through the visibility setters. onResume either posts a permission prompt state or starts indoor
 * positioning updates, and onPause stops them. The lateinit view models and use case are assigned
 * only in onCreateView, so the lifecycle calls depend on it having run first.
 */
package app.home2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.HomeFragmentBinding
import app.booking2.PreferenceKey
import app.callbacks.FunctionObserver
import newslist.ImageLoader
import app.analytics.MenuItem2
import app.mapping.ApiMapper
import app.location.IpsViewModel
import app.location.PcaHomeState
import app.location.SelectedItemViewModel
import app.location3.IpsLocationTimer
import app.positioning2.BribeLorController
import app.projectselection2.ProjectSelectionState
import calendar.Analytics as AppUtils
import com.rensabex.li.interactworkspace.R
import continuation.WsaRepository
import location2.IpsLocationRepository

class HomeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every visibility setter dereferences
     * it with !!, so calling one outside that window throws.
     */
    var binding: HomeFragmentBinding? = null
    lateinit var ipsViewModel: IpsViewModel
    lateinit var pcaHomeViewModel: SelectedItemViewModel
    lateinit var ipsLocationUseCase: BribeLorController
    /**
     * Placed between ApiMapper.baseUrl and the building's picture name to form the image URL in
     * onCreateView.
     */
    val imagePathPrefix = "mrdb-service/api/media/image/"

    /**
     * Set to true at the end of every onResume, so the permission prompt state can be posted at
     * most on the first resume of this fragment instance.
     */
    var permissionPromptShown: Boolean = false
    /**
     * In the shown code it is only cancelled, inside stopIpsDetection.
     */
    val detectionHandler: IpsLocationTimer = IpsLocationTimer()

    /**
     * Each setter forwards one bound view to AppUtils.setVisible; the positional aliases below map
     * onto these.
     */
    fun setMainLayoutVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.mainLayout, visible)

    fun setLoadingIconVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.loadingIconView, visible)

    fun setPermissionLayoutVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.permissionLayout, visible)

    fun setLoadingTextVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.addressText, visible)

    fun setHomeTextVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.homeTextLayout, visible)

    fun setNetworkLayoutVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.networkLayout, visible)


    fun setStatusTextVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.statusLayout, visible)


    fun setTemperatureAndLightControlVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.temperatureAndLightControlLayout, visible)

    fun setAddressVisible(visible: Boolean) =
        AppUtils.setVisible(binding!!.addressLayout, visible)

    // The state observer names the nine layouts of the screen by position.
    fun setFirstLayoutVisible(visible: Boolean) = setMainLayoutVisible(visible)
    fun setSecondLayoutVisible(visible: Boolean) = setTemperatureAndLightControlVisible(visible)
    fun setThirdLayoutVisible(visible: Boolean) = setPermissionLayoutVisible(visible)
    fun setFourthLayoutVisible(visible: Boolean) = setAddressVisible(visible)
    fun setFifthLayoutVisible(visible: Boolean) = setHomeTextVisible(visible)
    fun setSixthLayoutVisible(visible: Boolean) = setLoadingIconVisible(visible)
    fun setSeventhLayoutVisible(visible: Boolean) = setNetworkLayoutVisible(visible)
    fun setEighthLayoutVisible(visible: Boolean) = setStatusTextVisible(visible)
    fun setNinthLayoutVisible(visible: Boolean) = setLoadingTextVisible(visible)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)

        // Providers keyed on the fragment itself return the same view model instances when the
        // view is recreated.
        ipsViewModel = ViewModelProvider(this)[IpsViewModel::class.java]
        pcaHomeViewModel = ViewModelProvider(this)[SelectedItemViewModel::class.java]
        // Rebuilt on every view creation from the project's current IPS config; start and stop
        // both pass this instance to the view model.
        ipsLocationUseCase = BribeLorController(
            IpsLocationRepository(WsaRepository(ProjectSelectionState.getIpsConfig()))
        )

        val imageUrl = ApiMapper.baseUrl + imagePathPrefix + (ProjectSelectionState.getSelectedBuilding()?.attributes?.metadata?.cheetahPicture)
        val request = ImageLoader.get().load(imageUrl)
        // The same default drawable is shown while loading and as the placeholder.
        request.loadingIndicatorResource = R.drawable.default_home_screen_cheetah_principal
        request.placeholderResource = R.drawable.default_home_screen_cheetah_principal
        request.into(binding!!.buildingImage)

        // All four buttons share HomeClickListener with the fragment, told apart only by the index
        // 0 to 3.
        binding!!.startButton.setOnClickListener(
            HomeClickListener(
                this,
                0
            )
        )

        binding!!.firstAction.setOnClickListener(
            HomeClickListener(
                this,
                1
            )
        )

        binding!!.secondAction.setOnClickListener(
            HomeClickListener(
                this,
                2
            )
        )

        binding!!.thirdAction.setOnClickListener(
            HomeClickListener(
                this,
                3
            )
        )

        // This observer is tied to viewLifecycleOwner, so it is removed at onDestroyView, when
        // binding becomes null and the binding!! accessors would throw.
        pcaHomeViewModel.selectedItem.observe(
            viewLifecycleOwner,
            FunctionObserver(
                23,
                HomeStateObserver(
                    this,
                    0
                )
            )
        )

        // Each of the five sources gets its own HomeStateObserver index, 0 to 4, so one observer
        // class can tell which stream delivered a value.
        ipsViewModel.buildingState.observe(
            viewLifecycleOwner,
            FunctionObserver(
                23,
                HomeStateObserver(
                    this,
                    3
                )
            )
        )

        ipsViewModel.detectionState.observe(
            viewLifecycleOwner,
            FunctionObserver(
                23,
                HomeStateObserver(
                    this,
                    4
                )
            )
        )

        ipsViewModel.locationState.observe(
            viewLifecycleOwner,
            FunctionObserver(
                23,
                HomeStateObserver(
                    this,
                    1
                )
            )
        )

        ipsViewModel.floorState.observe(
            viewLifecycleOwner,
            FunctionObserver(
                23,
                HomeStateObserver(
                    this,
                    2
                )
            )
        )

        binding!!.firstNameText.text = AppUtils.getPreferences().getString(PreferenceKey.USER_FIRSTNAME)

        binding!!.addressText.text =
            "" +
                    "" + ProjectSelectionState.getSelectedBuilding()?.attributes?.name +
                    ", " + ProjectSelectionState.getSelectedSite()?.attributes?.name

        AppUtils.analytics()
        // toString of a null building gives the text "null", so the event is still sent when no
        // building is selected.
        AppUtils.trackEvent("Building Selected", hashMapOf("Building ID" to ProjectSelectionState.getSelectedBuilding().toString()))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected; observers on
        // viewLifecycleOwner are already gone by then.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Stopping here pairs with the start in onResume, so updates run only while the fragment
        // is resumed.
        stopIpsDetection()
    }

    override fun onResume() {
        super.onResume()
        // The prompt is posted only when camera and fine location are both denied and no prompt
        // was shown yet; if either permission is granted, detection starts.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_DENIED && !permissionPromptShown
        ) {
            pcaHomeViewModel.selectedItem.postValue(PcaHomeState.RequestLocationPermissionPrompt)
        } else {
            startIpsDetection()
            // postValue delivers only the last value posted before the main thread runs, so this
            // state replaces the ScanningInProgress posted inside startIpsDetection; with a
            // non-empty floor or building cache the control area is shown right away.
            if (ProjectSelectionState.floorCache.isNotEmpty() || ProjectSelectionState.buildingCache.isNotEmpty()) {
                pcaHomeViewModel.selectedItem.postValue(PcaHomeState.DisplayTemperatureAndLightControlArea)
            } else {
                pcaHomeViewModel.selectedItem.postValue(
                    PcaHomeState.ScanningInProgress
                )
            }
        }
        // Runs on both branches, so a second resume with both permissions still denied goes to
        // startIpsDetection instead of prompting again.
        permissionPromptShown = true
    }

    fun startIpsDetection() {
        // With an empty config, no location updates start, no analytics event is sent and only
        // floorStateSource receives 17.
        if (ProjectSelectionState.getIpsConfig().isEmpty()) {
            // no IPS configuration for the project
            ipsViewModel.floorStateSource.postValue(
                17
            )
        } else {
            pcaHomeViewModel.selectedItem.postValue(
                PcaHomeState.ScanningInProgress
            )
            ipsViewModel.startIpsLocationUpdates(
                ipsLocationUseCase,
                ProjectSelectionState.getSelectedBuilding(),
                MenuItem2.HOME_ZERO
            )
            AppUtils.analytics()
            val map = HashMap<String, String>()
            map["Screen"] = "Home"
            AppUtils.trackEvent("IPS Detection Started", map)
        }
    }

    fun stopIpsDetection() {
        detectionHandler.cancelTimer()
        // Guards the lateinit use case, which is unset if the fragment pauses before onCreateView
        // assigned it; the timer above is cancelled either way.
        if (::ipsLocationUseCase.isInitialized) {
            ipsViewModel.stopIpsLocationUpdates(
                ipsLocationUseCase,
                MenuItem2.HOME_ONE
            )
            AppUtils.analytics()
            val map = HashMap<String, String>()
            map["Screen"] = "Home"
            AppUtils.trackEvent("IPS Detection Stopped", map)
        }
    }
}
