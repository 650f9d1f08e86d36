/*
 * Turns values from several live data sources into home-screen layout changes and view-model
 * state. Each instance is bound to one source by state and casts the untyped value to that
 * source's type. A PcaHomeState sets layout visibility, and a light/temperature Resource pair
 * picks the next state and the buttons. An error code goes to the detection handler, a location
 * starts area loading, and a location-in-progress value cancels the timer. Most handlers feed back
 * by posting to pcaHomeViewModel.selectedItem, which the state-0 instance renders, so control
 * loops through that live data.
 */
package app.home2

import androidx.core.view.isVisible
import app.booking2.Resource
import app.booking2.ResultStatus
import app.controlarea.fetch.LightControlAreaFetcher
import app.controlarea.fetch.TemperatureControlAreaFetcher
import location.IpsLocation
import app.projectselection2.ProjectSelectionState.buildingCache
import app.projectselection2.ProjectSelectionState.clearCaches
import app.projectselection2.ProjectSelectionState.floorCache
import app.location.PcaHomeState
import logging.LogEvent
import app.mainaction.WsaIpsLocationUI
import app.repository2.WsaRepository as AreaRepository
import com.rensabex.li.interactworkspace.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Dispatches the observed value to the observer selected by state
class HomeStateObserver(private val homeFragment: HomeFragment, private val state: Int): (Any?) -> Unit {
    /**
     * state picks the handler once per instance, and any index other than 0 to 3 goes to the
     * location-in-progress handler. A value of the wrong type throws ClassCastException at that
     * handler's cast.
     */
    override fun invoke(oPcaHomeState: Any?) {
        when (state) {
            0 -> pcaHomeStateObserver(oPcaHomeState)

            1 -> addControlAreaObserver(oPcaHomeState)

            2 ->addErrorObserver(oPcaHomeState)

            3 -> addLocationObserver(oPcaHomeState)

            else -> addLocationInProgressObserver(oPcaHomeState)
        }
    }

    private fun pcaHomeStateObserver(oPcaHomeState: Any?) {
        // Every branch sets all nine layouts, so the screen never keeps visibility left over from
        // an earlier state. Null (the view model's first value: nothing yet) leaves the screen as
        // it is; an unlisted state throws.
        when (oPcaHomeState as PcaHomeState?) {
            null -> {}


            // Shows only the fifth and eighth layouts.
            PcaHomeState.NoControllableDevicesError -> {
                homeFragment.setNinthLayoutVisible(false)
                homeFragment.setFifthLayoutVisible(true)
                homeFragment.setFourthLayoutVisible(false)
                homeFragment.setSecondLayoutVisible(false)
                homeFragment.setSixthLayoutVisible(false)
                homeFragment.setEighthLayoutVisible(true)
                homeFragment.setFirstLayoutVisible(false)
                homeFragment.setThirdLayoutVisible(false)
                homeFragment.setSeventhLayoutVisible(false)
            }

            // Shows the fourth, fifth and sixth layouts, the progress view used while areas load
            // without a cache.
            PcaHomeState.AreaFetchingInProgress -> {
                homeFragment.setNinthLayoutVisible(false)
                homeFragment.setFifthLayoutVisible(true)
                homeFragment.setFourthLayoutVisible(true)
                homeFragment.setSecondLayoutVisible(false)
                homeFragment.setSixthLayoutVisible(true)
                homeFragment.setEighthLayoutVisible(false)
                homeFragment.setFirstLayoutVisible(false)
                homeFragment.setThirdLayoutVisible(false)
                homeFragment.setSeventhLayoutVisible(false)
            }

            // Shows the third layout alone; addErrorObserver posts this state for its permission
            // codes.
            PcaHomeState.PermissionError -> {
                homeFragment.setNinthLayoutVisible(false)
                homeFragment.setFifthLayoutVisible(false)
                homeFragment.setFourthLayoutVisible(false)
                homeFragment.setSecondLayoutVisible(false)
                homeFragment.setSixthLayoutVisible(false)
                homeFragment.setEighthLayoutVisible(false)
                homeFragment.setFirstLayoutVisible(false)
                homeFragment.setThirdLayoutVisible(true)
                homeFragment.setSeventhLayoutVisible(false)
            }

            // Both progress states share the ninth layout, and only the message text differs
            // between them.
            PcaHomeState.ScanningInProgress, PcaHomeState.LocationDetectionInProgress -> {
                homeFragment.setNinthLayoutVisible(true)
                homeFragment.setFifthLayoutVisible(false)
                homeFragment.setFourthLayoutVisible(false)
                homeFragment.setSecondLayoutVisible(false)
                homeFragment.setSixthLayoutVisible(false)
                homeFragment.setEighthLayoutVisible(false)
                homeFragment.setFirstLayoutVisible(false)
                homeFragment.setThirdLayoutVisible(false)
                homeFragment.setSeventhLayoutVisible(false)
                with(homeFragment.binding!!) {
                    txtScanningInProgressMsg.text = when (oPcaHomeState) {
                        PcaHomeState.ScanningInProgress -> homeFragment.getString(2132017644)
                        else -> homeFragment.getString(R.string.looking_for_closest_home)
                    }
                }
            }

            // Shows the first, second, fourth and fifth layouts; addControlAreaObserver posts this
            // state when at least one kind of area is available.
            PcaHomeState.DisplayTemperatureAndLightControlArea -> {
                homeFragment.setNinthLayoutVisible(false)
                homeFragment.setFifthLayoutVisible(true)
                homeFragment.setFourthLayoutVisible(true)
                homeFragment.setSecondLayoutVisible(true)
                homeFragment.setSixthLayoutVisible(false)
                homeFragment.setEighthLayoutVisible(false)
                homeFragment.setFirstLayoutVisible(true)
                homeFragment.setThirdLayoutVisible(false)
                homeFragment.setSeventhLayoutVisible(false)
            }

            // Shows the fifth and seventh layouts. addErrorObserver sets txtErrorMsg and
            // txtTryAgain before posting this state.
            PcaHomeState.Error -> {
                homeFragment.setNinthLayoutVisible(false)
                homeFragment.setFifthLayoutVisible(true)
                homeFragment.setSeventhLayoutVisible(true)
                homeFragment.setFourthLayoutVisible(false)
                homeFragment.setSecondLayoutVisible(false)
                homeFragment.setSixthLayoutVisible(false)
                homeFragment.setEighthLayoutVisible(false)
                homeFragment.setFirstLayoutVisible(false)
                homeFragment.setThirdLayoutVisible(false)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun addControlAreaObserver(oPcaHomeState: Any?) {
        // The pair holds the light result first and the temperature result second. The data of
        // each is read as a collection of areas and may be null.
        val (lightResource, temperatureResource) = oPcaHomeState as Pair<Resource<*>, Resource<*>>
        val lightControlableAreas = lightResource.data as Collection<*>?
        val temperatureControlableAreas = temperatureResource.data as Collection<*>?

        // Both requests failing means nothing can be controlled
        val displayControlAreas = (lightResource.status != ResultStatus.ERROR
                || temperatureResource.status != ResultStatus.ERROR)
                && (!lightControlableAreas.isNullOrEmpty()
                || !temperatureControlableAreas.isNullOrEmpty())

        // For example, light ERROR with null data and temperature not ERROR with two areas gives
        // true, so the control layout is shown. Both not ERROR but with empty lists gives false,
        // so the no-devices error is shown.
        if (displayControlAreas)
            homeFragment.pcaHomeViewModel.selectedItem.postValue(PcaHomeState.DisplayTemperatureAndLightControlArea)
        else
            homeFragment.pcaHomeViewModel.selectedItem.postValue(PcaHomeState.NoControllableDevicesError)

        // Each kind of area shows either its adjust button (areas present) or its view-settings
        // button (null or empty), never both. For example, lights with areas and no temperature
        // areas shows Adjust Lights and View Temperature Settings.
        with(homeFragment.binding!!) {
            btnAdjustLights.isVisible = !lightControlableAreas.isNullOrEmpty()
            btnViewLightSettings.isVisible = lightControlableAreas.isNullOrEmpty()
            btnAdjustTemperature.isVisible = !temperatureControlableAreas.isNullOrEmpty()
            btnViewTemperatureSettings.isVisible = temperatureControlableAreas.isNullOrEmpty()
        }
    }

    private fun addErrorObserver(oPcaHomeState: Any?) {
        // The code must be non-null, since the !! below throws on null.
        val error = oPcaHomeState as Int?
        CoroutineScope(Job()).launch { LogEvent(TAG, "addErrorObserver observer: error code$error").send() }

        // The callback gets an errorCode and a string resource id for the message. Detection is
        // stopped and the caches cleared before any state is posted.
        homeFragment.detectionHandler.onLocationError(error!!) { errorCode: Int, message: Int ->

            homeFragment.stopIpsDetection()
            clearCaches()

            // Callback code 2, or observed code 1, goes to the permission layout and skips setting
            // the message texts.
            if (errorCode == 2 || error == 1) {
                homeFragment.pcaHomeViewModel.selectedItem.postValue(PcaHomeState.PermissionError)
                return@onLocationError
            }

            with(homeFragment.binding!!) {
                txtErrorMsg.text = homeFragment.getString(message)
                // Codes in allowedCodes get the scan text, which makes the button rescan in
                // HomeClickListener. Any other code gets the retry text, which makes the button
                // finish the activity.
                txtTryAgain.text = if (homeFragment.detectionHandler.allowedCodes.contains(errorCode)) {
                    homeFragment.getString(R.string.scan_for_closest_home)
                } else {
                    homeFragment.getString(R.string.retry_connection)
                }
                // Posted after both texts are set, so the Error layout appears with its message
                // already in place.
                homeFragment.pcaHomeViewModel.selectedItem.postValue(PcaHomeState.Error)
            }
        }
    }

    private fun addLocationObserver(oPcaHomeState: Any?) {
        // The location must be non-null, since it is passed on with !!.
        val currentLocation = oPcaHomeState as IpsLocation?
        val noCache = floorCache.isEmpty() && buildingCache.isEmpty()
        // With any cached floor or building, the current layout stays as it is while areas reload.
        if (noCache) {
            // Sending AreaFetchingInProgress when there is no cache
            homeFragment.pcaHomeViewModel.selectedItem.postValue(PcaHomeState.AreaFetchingInProgress)
        }
        // New fetchers, each with its own repository, are built on every location update; nothing
        // is reused between locations.
        val lightControllableAreaFetcher = LightControlAreaFetcher(AreaRepository())
        val temperatureControllableAreaFetcher = TemperatureControlAreaFetcher(AreaRepository())
        // The load itself runs in ipsViewModel; this observer only starts it.
        homeFragment.ipsViewModel.loadLightAndTemperatureAreas(
            currentLocation!!,
            lightControllableAreaFetcher,
            temperatureControllableAreaFetcher,
            true
        )
    }

    /**
     * The value is only type-checked and otherwise unused; any location-in-progress update just
     * cancels the detection timer.
     */
    private fun addLocationInProgressObserver(oPcaHomeState: Any?) {
        oPcaHomeState as WsaIpsLocationUI?
        homeFragment.detectionHandler.cancelTimer()
    }

    companion object {
        /**
         * Tag for the error-code log event sent by addErrorObserver.
         */
        private const val TAG = "PCAHomeFragment"
    }

}
