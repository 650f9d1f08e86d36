package app.callbacks

import android.app.job.JobParameters
import android.content.Context
import android.graphics.PointF
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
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

/**
 * A single Runnable for many posted tasks; kind selects how instance and arg are cast, so a
 * mismatched pair throws ClassCastException when run.
 */
class DispatchRunnable(
    private val instance: Any,
    private val arg: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(instance as LandingMapFragment) {
                val w = arg as WsaIpsLocationUI
                // The map's y axis starts at the bottom of the image
                binding.mapView.zoomToArea(w.pixelX, binding.mapView.getMapImageHeight() - w.pixelY)
                binding.mapView.getCurrentScale()
            }
            1 -> with(instance as IpsMapFragment) {
                val point = arg as PointF
                getMapView().zoomToArea(x = point.x, y = point.y)
                getMapView().getCurrentScale()
            }
            2 -> with(instance as IpsMapFragment) {
                val w = arg as WsaIpsLocationUI
                getMapView().zoomToArea(w.pixelX, w.pixelY)
                getMapView().getCurrentScale()
            }
            3 -> with(instance as CommonMapFragment) {
                val w = arg as WsaIpsLocationUI
                binding.mapView.zoomToArea(w.pixelX, w.pixelY)
                binding.mapView.getCurrentScale()
            }
            4 -> (instance as CommonMapFragment).binding.mapView.notifyPolygonsUpdated(@Suppress("UNCHECKED_CAST") (arg as List<List<PointF>>))
            5 -> TrustedWebActivityServiceConnectionPool.a(instance as TrustedWebActivityServiceConnectionPool, arg as Uri)
            6 -> ViewTransition.a(instance as ViewTransition, arg as Array<View>)
            7 -> ResourcesCompat.FontCallback.a(instance as ResourcesCompat.FontCallback, arg as Typeface)
            8 -> DispatchQueue.a(instance as DispatchQueue, arg as Runnable)
            9 -> ProfileInstallerInitializer.a(instance as ProfileInstallerInitializer, arg as Context)
            10 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a(instance as ExtensionEmbeddingBackend.SplitListenerWrapper, @Suppress("UNCHECKED_CAST") (arg as ArrayList<SplitInfo>))
            11 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(instance as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper, arg as WindowLayoutInfo)
            12 -> JobInfoSchedulerService.a(instance as JobInfoSchedulerService, arg as JobParameters)
            13 -> FragmentStrictMode.b(instance as FragmentStrictMode.Policy, arg as Violation)
            14 -> FragmentStrictMode.a((instance as String), arg as Violation)
            15 -> with(instance as MapFragment) {
                // The zoom is skipped when the map view is absent, which can happen if the task
                // runs after the view is gone.
                if (binding.mapView != null) {
                    val w = arg as WsaIpsLocationUI
                    binding.mapView.zoomToArea(w.pixelX, w.pixelY)
                    binding.mapView.getCurrentScale()
                }
            }
            else -> {
                // Any kind not listed above is treated as an IPS location timeout: arg must be a
                // (errorCode, messageId) callback and instance an IpsLocationTimer.
                CoroutineScope(Job()).launch { "IpsLocationError".LogEvent("callback called") }
                with(instance as IpsLocationTimer) {
                    // The timer is marked stopped and its pending messages removed before the
                    // callback, so no further ticks arrive after the error is reported.
                    timerRunning = false
                    handler.removeCallbacksAndMessages(null)
                    val code = errorCode
                    // The message id comes from the explicit map, then the fallback lookup, then a
                    // generic "not available" string, so the callback always gets a resource id.
                    val resId = messageIds[code] ?: getFallbackMessageId(code) ?: R.string.content_not_available
                    @Suppress("UNCHECKED_CAST") (arg as (Int, Int) -> Unit)(errorCode, resId)
                }
            }
        }
    }
}
