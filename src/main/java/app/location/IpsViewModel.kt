package app.location

import android.util.Log
import androidx.compose.runtime.a_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.analytics.EventDetails
import app.analytics.Screen
import app.floor.FloorCalibrationViewModel
import app.common.BaseContainer
import app.controlareas.GetLightControlAreaUseCase
import app.controlareas.GetTemperatureControlAreasUseCase
import app.ips.IpsLocation
import app.ipslocation.IpsLocationUseCase
import app.logging.WSALogger
import app.logging.WSALoggerConfig
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Exposes IPS location, floor, building, site, detection, zone and area state; each public value
 * is the same object as its source except detection and zone, which are mapped.
 */
class IpsViewModel : FloorCalibrationViewModel() {
    val locationStateSource = MutableLiveData<Any?>()
    val locationState = locationStateSource
    val floorStateSource = MutableLiveData<Any?>()
    val floorState = floorStateSource
    val buildingStateSource = MutableLiveData<Any?>()
    val buildingState = buildingStateSource
    val siteStateSource = MutableLiveData<Any?>()
    val siteState = siteStateSource
    val detectionStateSource = MutableLiveData<Any?>()
    /**
     * Detection and zone values pass through IpsStateMapper with kinds 0 and 1 before observers
     * see them.
     */
    val detectionState = Transformations.map(
        detectionStateSource,
        IpsStateMapper(this, 0)
    )
    val zoneStateSource = MutableLiveData<Any?>()
    val zoneState = Transformations.map(
        zoneStateSource
        , IpsStateMapper(this
    , 1))

    var ipsJob: Job? = null
    val areaStateSource = MutableLiveData<Any?>()
    val areaState = areaStateSource

    fun startIpsLocationUpdates(ipsLocationUseCase: IpsLocationUseCase, building: WsaBuilding?, startedFrom: Screen) {
            if (WSALoggerConfig.logcatEnabled) {
                Log.i(
                    "IpsViewModel",
                    "startIpsLocationUpdates called"
                )
            }
            if (WSALoggerConfig.debugInfoEnabled) {
                a_2.u(Job()).launch {
                    WSALogger.debugLogInfoEvent(
                "IpsViewModel",
                "startIpsLocationUpdates called"
            ) }}
            BaseContainer.analytics()
            WSAApplication.logEvent(EventDetails("IPS Detection Started",
                hashMapOf("Screen" to startedFrom.screenName)))
            // Collection runs in viewModelScope, so it stops when the view model is cleared; each
            // call starts another collector without stopping earlier ones.
            viewModelScope.launch {
                // One callbacks object built with kind 0 is shared by every update of this
                // collection.
                val callbacks = AppCallbacks(
                    this@IpsViewModel,
                    0,
                )
                // Clearing the last location makes the first update after a restart count as new
                // instead of matching a stale position.
                ipsLocationUseCase.lastLocation = null
                ipsLocationUseCase.ipsService
                    .collect { location ->
                        ipsLocationUseCase.onLocationUpdate(location, building, callbacks)
                    }
            }
    }


    fun stopIpsLocationUpdates(ipsLocationUseCase: IpsLocationUseCase, stoppedFrom: Screen) {
        BaseContainer.analytics()
        WSAApplication.logEvent(EventDetails("IPS Detection Stopped",
            hashMapOf("Screen" to stoppedFrom.screenName)))
        // Stopping runs as a coroutine because stopPositioning suspends; the analytics event is
        // logged first, right away.
        viewModelScope.launch {
            ipsLocationUseCase.stopPositioning()
        }

    }

    fun loadLightAndTemperatureAreas(ipsLocation: IpsLocation, getLightControlAreaUseCase: GetLightControlAreaUseCase, getTemperatureControlAreasUseCase: GetTemperatureControlAreasUseCase, b: Boolean) {
        a_2.u(Job()).launch {
            WSALogger.logEvent(
            "IpsViewModel",
            "getLightControlAndTemperatureControlAreas Called")
        }
        // Cancelling the previous load keeps only the latest request's areas from being written
        // when calls overlap.
        ipsJob?.cancel()
        a_2.u(Job()).launch {
            WSALogger.logEvent(
            "IpsViewModel",
            "After Job Cancelled")
        }

        // The new job is kept so the next call can cancel it.
        ipsJob = viewModelScope.launch {
            getLightAndTemperatureAreas(b, this@IpsViewModel, getLightControlAreaUseCase, ipsLocation, getTemperatureControlAreasUseCase)
        }
    }
}
