/*
 * Runs one deferred action chosen by kind, with instance as the receiver and arg as the payload,
 * each cast to the type that kind expects. Kinds 0 to 3 and 15 zoom a map view to a position, and
 * kind 4 pushes polygon outlines to a map. Kind 7 delivers a typeface to a font callback, and any
 * other kind stops an IPS location timer and reports its error.
 */
package app.callbacks

import android.graphics.PointF
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import app.floorplan.CommonMapFragment
import app.location3.IpsLocationTimer
import app.lightcontrol2.IpsMapFragment
import app.mainaction.WsaIpsLocationUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent

class DispatchRunnable(
    private val instance: Any,
    private val arg: Any,
    private val kind: Int
) : Runnable {

    /** The landing map's delayed zoom to an indoor position. */
    constructor(fragment: LandingMapFragment, location: WsaIpsLocationUI) : this(fragment, location, 0)

    override fun run() {
        when (kind) {
            0 -> with(instance as LandingMapFragment) {
                // With a map image height of 1000 and pixelY 200, the zoom targets y 800.
                val w = arg as WsaIpsLocationUI
                // The map's y axis starts at the bottom of the image
                binding!!.mapView.zoomToArea(w.pixelX, binding!!.mapView.getMapImageHeight() - w.pixelY)
                binding!!.mapView.getCurrentScale()
            }
            // Kinds 1 to 3 pass the coordinates as given, without the flip used in kind 0.
            1 -> with(instance as IpsMapFragment) {
                val point = arg as PointF
                mapView.zoomToArea(x = point.x, y = point.y)
                mapView.getCurrentScale()
            }
            2 -> with(instance as IpsMapFragment) {
                val w = arg as WsaIpsLocationUI
                mapView.zoomToArea(w.pixelX, w.pixelY)
                mapView.getCurrentScale()
            }
            3 -> with(instance as CommonMapFragment) {
                val w = arg as WsaIpsLocationUI
                binding.mapView.zoomToArea(w.pixelX, w.pixelY)
                binding.mapView.getCurrentScale()
            }
            4 -> (instance as CommonMapFragment).binding.mapView.notifyPolygonsUpdated(@Suppress("UNCHECKED_CAST") (arg as List<List<PointF>>))
            7 -> (instance as ResourcesCompat.FontCallback).onFontRetrieved(arg as Typeface)
            15 -> with(instance as MapFragment) {
                // Only kind 15 checks that the map view exists; without it nothing happens.
                if (binding.mapView != null) {
                    val w = arg as WsaIpsLocationUI
                    binding.mapView.zoomToArea(w.pixelX, w.pixelY)
                    binding.mapView.getCurrentScale()
                }
            }
            else -> {
                // The event is sent in its own coroutine scope, so run does not wait for it.
                CoroutineScope(Job()).launch { LogEvent("IpsLocationError", "callback called").send() }
                with(instance as IpsLocationTimer) {
                    timerRunning = false
                    // Marks the timer stopped and removes every pending message and callback from
                    // its handler, because a null token matches all of them.
                    handler.removeCallbacksAndMessages(null)
                    val code = errorCode
                    // The message comes from messageIds first, then getMessageResId, then
                    // content_not_available. arg then receives the error code and that resource.
                    val resId = messageIds[code] ?: getMessageResId(code) ?: R.string.content_not_available
                    @Suppress("UNCHECKED_CAST") (arg as (Int, Int) -> Unit)(errorCode, resId)
                }
            }
        }
    }
}
