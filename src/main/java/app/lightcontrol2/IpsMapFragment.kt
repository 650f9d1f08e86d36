/*
 * Draws the user's indoor position on a floor map. initMap must run first: it reads the intent
 * extras, calibrates the view model with reference points and height, finds the floor and its
 * building, and starts loading the map. showLocation does nothing until mapReady is set and the
 * location's floor matches the shown floor. It then moves, rotates and shows the first
 * FloorMapLayer. hasEntryForNow checks whether any booking covers the current local time.
 */
package app.lightcontrol2

import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.callbacks.DispatchRunnable
import app.location.AppCallbacks
import app.location.IpsViewModel
import app.mainaction.WsaIpsLocationUI
import app.maplayer.FloorMapLayer
import app.meetingroom.MeetingRoomBookingDetailAttributes
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.maplibrary.MapView
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

open class IpsMapFragment : Fragment() {

    lateinit var viewModel: IpsViewModel

    /**
     * Must stay false until the FloorMapLayer exists, because showLocation looks up that layer.
     */
    var mapReady = false
    lateinit var mapView: MapView

    var referencePoints = ArrayList<PointF>()
    val delayMillis = 250L
    var page = EntryPage.HOME_PAGE
    var floor: WsaFloor? = null
    var building: WsaBuilding? = null
    /**
     * Makes sure the delayed DispatchRunnable is posted at most once, since nothing shown here
     * resets it.
     */
    var locationShown = false

    companion object {
        @JvmStatic
        fun hasEntryForNow(data: ArrayList<MeetingRoomBookingDetailAttributes>): Boolean {
            val now = LocalDateTime.now()
            // Filter entries that include the current time
            return data.filter {
                // Each booking needs both times in Instant text format. A null becomes an empty
                // string, and Instant.parse throws on it.
                val start =
                    Instant.parse(it.bookedFrom ?: "").atZone(ZoneId.systemDefault()).toLocalDateTime()
                val end =
                    Instant.parse(it.bookedUntil ?: "").atZone(ZoneId.systemDefault()).toLocalDateTime()
                // Both ends are inclusive. Example: a 10:00 to 11:00 booking still counts at
                // exactly 11:00.
                now >= start && now <= end
            }.isNotEmpty()
        }
    }

    fun showLocation(wsaIpsLocationUI: WsaIpsLocationUI) {
        if (!mapReady) {
            return
        }
        val lightFloor = floor?.attributes?.floorNumber
        // If no floor was found, lightFloor is null, so only locations with a null floor pass this
        // check.
        if (lightFloor != wsaIpsLocationUI.floor) {
            return
        }
        val pixelY = wsaIpsLocationUI.pixelY
        val pixelX = wsaIpsLocationUI.pixelX
        // Zero in either coordinate is treated as no fix, so no dispatch is posted for it.
        if (pixelX != 0 && pixelY != 0) {
            if (!locationShown && page == EntryPage.HOME_PAGE) {
                locationShown = true
                if (pixelX != 0 && pixelY != 0) {
                    // Runs on the main looper 250 ms later, with kind 2.
                    Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, wsaIpsLocationUI, 2), delayMillis)
                }
            }
        }
        val mapLayers = mapView.layers
        // If no FloorMapLayer is present, nothing is drawn and no distance is logged.
        val layer = mapLayers.filterIsInstance<FloorMapLayer>().firstOrNull()
        if (layer != null) {
            val accuracy = wsaIpsLocationUI.accuracy
            if (accuracy != null) {
                viewModel.logDistance(
                    wsaIpsLocationUI.latitude,
                    wsaIpsLocationUI.longitude,
                    accuracy
                )
            }
            // Without a heading, the layer keeps its previous rotation.
            wsaIpsLocationUI.headingArbitraryNorthDegrees?.let {
                layer.rotating = true
                layer.rotation = it.toFloat()
            }
            // The position is cleared only when both coordinates are 0. Example: (0, 120) is still
            // drawn at that point, but it posts no dispatch above.
            layer.position = if (pixelX != 0 || pixelY != 0) PointF(pixelX.toFloat(), pixelY.toFloat()) else null
            layer.visible = true
            // Redraws the map so the new position, rotation and visibility appear.
            mapView.refresh()
        }
    }

    /**
     * Posted by the map's load listener (AppCallbacks) once the floor plan is shown: adds the layer
     * that showLocation draws the position on, and only then lets showLocation draw.
     */
    fun updateFentelinPath() {
        mapView.addLayer(FloorMapLayer(mapView, null, false))
        mapReady = true
    }

    fun initMap(map: MapView) {
        mapView = map
        // Missing extras fall back to an empty reference list and a height of 0.0.
        val extraReferencePoints = activity?.intent?.getParcelableArrayListExtra<WsaReferencePointsStore>(
            "EXTRA_REFERENCE_POINTS"
        ) ?: ArrayList()
        val extraHeight = activity?.intent?.getDoubleExtra("EXTRA_HEIGHT", 0.0) ?: 0.0
        viewModel.updateCalibration(extraReferencePoints, extraHeight)
        val mapUrl = activity?.intent?.getStringExtra("EXTRA_MAP_URL")
        val loaded = ProjectSelectionState.loaded
        val lightFloorUuid = activity?.intent?.getStringExtra("FLOOR_UUID")
        // An unknown or missing FLOOR_UUID leaves floor and building null.
        floor = ProjectSelectionState.findFloorById(lightFloorUuid)
        building = floor?.id?.let {
            ProjectSelectionState.findBuildingByFloorId(it)
        }
        // Without a map URL, no listener is set, so mapReady stays false and showLocation never
        // draws.
        if (mapUrl != null) {
            mapView.setMapViewListener(AppCallbacks(this, 8))
            mapView.loadMap(mapUrl)
        }
    }
}
