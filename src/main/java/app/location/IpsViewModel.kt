/*
 * Holds the indoor-positioning state for screens as LiveData, starts and stops the positioning
 * stream and loads control areas for a location. While positioning runs, each fix from the
 * controller's stream goes to the controller's onLocationUpdate together with an AppCallbacks
 * wrapping this ViewModel. Detection and zone values are converted by MarkerMapper before they
 * reach observers. Helper methods apply detections and floor changes to the desk booking map. Area
 * loading runs in ipsJob, and each new load cancels the one before it.
 */
package app.location

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.analytics.EventDetails
import app.analytics.MenuItem2
import app.floor.FloorCalibrationViewModel
import calendar.Analytics
import app.controlarea.fetch.LightControlAreaFetcher
import app.controlarea.fetch.TemperatureControlAreaFetcher
import location.IpsLocation
import app.positioning2.BribeLorController
import app.logging.LogConfig
import logging.LogEvent
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IpsViewModel : FloorCalibrationViewModel() {
    /**
     * Each plain state property is the very same MutableLiveData as its source, so posting to a
     * source reaches that state's observers directly.
     */
    val locationStateSource = MutableLiveData<Any?>()
    val locationState = locationStateSource
    val floorStateSource = MutableLiveData<Any?>()
    val floorState = floorStateSource
    /** Error codes of failed or rejected fixes arrive on the same source. */
    val errorState = floorStateSource
    val buildingStateSource = MutableLiveData<Any?>()
    val buildingState = buildingStateSource
    val siteStateSource = MutableLiveData<Any?>()
    val siteState = siteStateSource
    val detectionStateSource = MutableLiveData<Any?>()
    /**
     * MarkerMapper converts detection values with mode 0 and zone values with mode 1.
     * Transformations.map applies it only while the mapped LiveData has active observers.
     */
    val detectionState = Transformations.map(
        detectionStateSource,
        MarkerMapper(this, 0)
    )
    val zoneStateSource = MutableLiveData<Any?>()
    val zoneState = Transformations.map(
        zoneStateSource
        , MarkerMapper(this
    , 1))

    /**
     * Holds the latest area-loading coroutine so the next load can cancel it.
     */
    var ipsJob: Job? = null
    val areaStateSource = MutableLiveData<Any?>()
    val areaState = areaStateSource

    fun startIpsLocationUpdates(ipsLocationUseCase: BribeLorController, building: WsaBuilding?, startedFrom: MenuItem2) {
            if (LogConfig.debugEnabled) {
                Log.i(
                    "IpsViewModel",
                    "startIpsLocationUpdates called"
                )
            }
            if (LogConfig.fileLoggingEnabled) {
                CoroutineScope(Job()).launch {
                    LogEvent(
                "IpsViewModel",
                "startIpsLocationUpdates called"
            ).send() }}
            Analytics.analytics()
            WSAApplication.logEvent(EventDetails("IPS Detection Started",
                hashMapOf("Screen" to startedFrom.label)))
            // The stream is collected in viewModelScope, so collection ends when the ViewModel is
            // cleared. The controller's lastLocation is reset to null before the first fix
            // arrives.
            viewModelScope.launch {
                val callbacks = AppCallbacks(
                    this@IpsViewModel,
                    0,
                )
                ipsLocationUseCase.lastLocation = null
                ipsLocationUseCase.ipsService
                    .collect { location ->
                        ipsLocationUseCase.onLocationUpdate(location, building, callbacks)
                    }
            }
    }


    fun stopIpsLocationUpdates(ipsLocationUseCase: BribeLorController, stoppedFrom: MenuItem2) {
        Analytics.analytics()
        WSAApplication.logEvent(EventDetails("IPS Detection Stopped",
            hashMapOf("Screen" to stoppedFrom.label)))
        // The analytics event is logged at once, while the suspending stopPositioning call runs
        // later in viewModelScope.
        viewModelScope.launch {
            ipsLocationUseCase.stopPositioning()
        }

    }

    /**
     * Posts the software runtime configuration of the floor [floorId] to siteState (the office
     * screen caches it and then loads the control areas); CheckUserGroups answers it for users of
     * the privileged groups without a request.
     */
    suspend fun loadSoftwareRuntimeConfig(repository: app.repository.wsa.WsaRepository, floorId: String) {
        CheckUserGroups(AppCallbacks(repository, 0), floorId, this)()
    }

    /**
     * Shows the user's position on the desk's floor map (DeskBookingFragment2) while the fix is on
     * the desk's floor and has a map position; any other fix hides it.
     */
    fun updateDeskStatus(detectionState: Any?, fragment: app.bookings.DeskBookingFragment2) {
        // Returns without change if the state is not a WsaIpsLocationUI, the binding or map is
        // missing, or the map has no FloorMapLayer. A fix on the desk's floor at pixel (0,0)
        // counts as having no position, so the layer is hidden. When a heading is missing, the
        // layer keeps its previous rotation.
        val location = detectionState as? app.mainaction.WsaIpsLocationUI ?: return
        val mapView = fragment.binding?.mapView as? com.rensabex.li.interactworkspace.maplibrary.MapView ?: return
        val layer = mapView.layers.firstOrNull { it is app.maplayer.FloorMapLayer } as app.maplayer.FloorMapLayer? ?: return
        layer.position = if (location.floor == fragment.floorNo && (location.pixelX != 0 || location.pixelY != 0))
            android.graphics.PointF(location.pixelX.toFloat(), location.pixelY.toFloat()) else null
        location.headingArbitraryNorthDegrees?.let { heading ->
            layer.rotating = true
            layer.rotation = heading
        }
        layer.visible = layer.position != null
        mapView.redraw()
    }

    /**
     * A floor other than the desk's (DeskBookingFragment2) clears the area state and hides the
     * position until a fix on the desk's floor arrives.
     */
    fun checkIsFloorChangedAndResetArea(state: Any?, fragment: app.bookings.DeskBookingFragment2) {
        // Non-Int states and the desk's own floor are ignored. The area is cleared even when no
        // map is bound, because the post happens before the map lookup.
        val floor = state as? Int ?: return
        if (floor != fragment.floorNo) {
            areaStateSource.postValue(null)
            val mapView = fragment.binding?.mapView as? com.rensabex.li.interactworkspace.maplibrary.MapView ?: return
            (mapView.layers.firstOrNull { it is app.maplayer.FloorMapLayer } as app.maplayer.FloorMapLayer?)?.visible = false
            mapView.redraw()
        }
    }

    fun loadLightAndTemperatureAreas(ipsLocation: IpsLocation, getLightControlAreaUseCase: LightControlAreaFetcher, getTemperatureControlAreasUseCase: TemperatureControlAreaFetcher, b: Boolean) {
        CoroutineScope(Job()).launch {
            LogEvent(
            "IpsViewModel",
            "getLightControlAndTemperatureControlAreas Called").send()
        }
        // The previous load is cancelled first, so only the newest load keeps running.
        ipsJob?.cancel()
        CoroutineScope(Job()).launch {
            LogEvent(
            "IpsViewModel",
            "After Job Cancelled").send()
        }

        ipsJob = viewModelScope.launch {
            LoadAreasCoroutine(b, this@IpsViewModel, getLightControlAreaUseCase, ipsLocation, getTemperatureControlAreasUseCase)()
        }
    }
}
