package app.lightcontrol2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.booking.PoiDetailsFragment
import app.bookings.DeskBookingFragment
import app.bookings.DeskBookingFragment2
import bookings.DeskMapAction
import app.cache2.BitmapCacheListener
import app.cache2.BitmapMemoryCache
import app.cache2.CacheEntry
import app.cache2.CacheKey
import app.cache2.CacheValue
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.maplibrary.MapView
import app.booking2.createMarkerDrawable
import geometry.ImageScale
import geometry.Size2
import geometry.UndefinedDimension
import imaging.FixedHardwarePolicy
import imaging.HardwareBitmapPolicy
import imaging.HardwareBitmaps
import imaging.LimitedHardwarePolicy
import imaging.NetworkMonitor
import imaging.Requests
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.landing.BitmapCache
import app.maplayer.FloorMapLayer
import app.maplayer.MarkerLayer
import app.calendar.listeners.DeferredAction
import loader.ImageLoader
import logging.LogEvent
import kotlinx.coroutines.CoroutineScope
import app.crashlytics.compare.ClickListener
import request.CachePolicy
import request.ErrorResult
import request.ImageRequest
import app.mapping.MathUtils
import request.RequestConfig
import services.Bitmaps
import services.EventBatch
import services.Logger
import services.SessionHelper

class ViewTaskHelper : ClickListener, BitmapCacheListener {

    val type: Int
    var host: Any? = null
    var context: Any? = null

    constructor() {
        this.type = 7
    }

    constructor(host: Any?, context: Any?, type: Int) {
        this.type = type
        this.host = host
        this.context = context
    }

    constructor(imageLoader: ImageLoader, callbacks: NetworkMonitor) {
        this.type = 5
        this.host = callbacks
        val sdk = Build.VERSION.SDK_INT
        // Hardware bitmaps are limited on API 26 and 27
        this.context = if (HardwareBitmaps.blocked) {
            FixedHardwarePolicy(false)
        } else if (sdk != 26 && sdk != 27) {
            FixedHardwarePolicy(true)
        } else {
            LimitedHardwarePolicy()
        }
    }

    constructor(maxSize: Int, weakCache: BitmapCache) {
        this.type = 2
        this.host = weakCache
        this.context = BitmapMemoryCache(maxSize, this)
    }

    private fun releaseResources() {
    }

    private fun resetState() {
    }

    // Bitmaps too large for the memory cache are handed to the secondary cache
    override fun put(key: CacheKey, bitmap: Bitmap, extras: Map<Any?, Any?>?) {
        // The size is measured before choosing a cache, so a bitmap larger than the whole memory
        // cache never enters it.
        val bytes = bitmap.allocationByteCount
        val reg = context as BitmapMemoryCache
        if (bytes > reg.maxSize()) {
            // Any older entry under the same key is removed first, so a later get cannot return a
            // stale bitmap from the memory cache.
            reg.remove(key)
            (host as BitmapCache).putBitmap(key, bitmap, extras, bytes)
        } else {
            reg.put(key, CacheEntry(bitmap, extras, bytes))
        }
    }

    override fun trim(level: Int) {
        val reg = context as BitmapMemoryCache
        when {
            // Levels of 40 and above clear the cache completely, levels 10 to 19 halve it, and
            // every other level leaves it untouched.
            level >= 40 -> reg.evictAll()
            // For example, a cache currently holding 8 MB is trimmed to 4 MB.
            level in 10..19 -> reg.trimToSize(reg.size() / 2)
        }
    }

    fun findMostRecentLocation(): Location? {
        val locationManager = (host as WSAApplication).getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) return null
        var enabledProviders: List<String>? = null
        try {
            // getProviders can throw SecurityException when location permission is missing; the
            // error is logged and the method returns null.
            enabledProviders = locationManager.getProviders(true)
        } catch (e: SecurityException) {
            EventBatch.getInstance().logError("Failed to get most recent location", e)
        }
        if (enabledProviders == null) return null
        val recentLocations = ArrayList<Location>()
        for (provider in enabledProviders) {
            // A failure on one provider is logged and skipped, so the remaining providers are
            // still queried.
            val location: Location? = try {
                locationManager.getLastKnownLocation(provider)
            } catch (e: Exception) {
                val loggers = Logger.instance
                Logger.instance.warn("com.amplitude.api.DeviceInfo", "Failed to get most recent location")
                EventBatch.getInstance().logError("Failed to get most recent location", e)
                null
            }
            if (location != null) recentLocations.add(location)
        }
        // Starting at -1 lets a fix with time 0 still be chosen; on a tie the earliest provider in
        // the list wins.
        var oldestTime: Long = -1
        var mostRecentLocation: Location? = null
        for (candidate in recentLocations) {
            if (candidate.time > oldestTime) {
                oldestTime = candidate.time
                mostRecentLocation = candidate
            }
        }
        return mostRecentLocation
    }

    override fun get(key: CacheKey): CacheValue? {
        val entry = (context as BitmapMemoryCache).get(key) as CacheEntry?
        return entry?.let { @Suppress("UNCHECKED_CAST") CacheValue(it.value, it.extra as Map<String, String>) }
    }

    fun runOnMain() {
        when (type) {
            3 -> {
                val fragment = context as DeskBookingFragment2
                val block = DeskMapAction(fragment, 0)
                // The action runs at once on the main thread and is only posted to a main-looper
                // Handler when called from another thread.
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    block.invoke()
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(DeferredAction(block, 17))
                }
            }
        }
    }

    // Drops hardware bitmaps and network access when they are not available at decode time
    fun fallbackFromHardware(request: ImageRequest): ImageRequest {
        var fallbackConfig = request.config
        var networkCachePolicy = request.networkCachePolicy
        val hardwareConfig = Bitmap.Config.HARDWARE
        var shouldUpdatePolicy = false
        // Hardware is dropped only when the request asks for HARDWARE and the policy rejects it on
        // worker threads; ARGB_8888 is used instead.
        if (fallbackConfig === hardwareConfig && !(context as HardwareBitmapPolicy).allowsHardwareOnWorker()) {
            fallbackConfig = Bitmap.Config.ARGB_8888
            shouldUpdatePolicy = true
        }
        if (request.networkCachePolicy.enabled) {
            val internetProvider = host as NetworkMonitor
            var netAvailable = false
            // The monitor is locked so that registration and the online read happen together.
            synchronized(internetProvider) {
                internetProvider.ensureRegistered()
                netAvailable = internetProvider.online
            }
            if (!netAvailable) {
                // With no connection, network loading is disabled for this request, so it can be
                // served only from the caches.
                networkCachePolicy = CachePolicy.DISABLED
                shouldUpdatePolicy = true
            }
        }
        // The original request is returned unchanged when neither fallback applied, avoiding a
        // copy.
        return if (!shouldUpdatePolicy) {
            request
        } else {
            ImageRequest(
                request.context,
                fallbackConfig,
                request.colorSpace,
                request.size,
                request.scale,
                request.allowInexactSize,
                request.allowRgb565,
                request.premultipliedAlpha,
                request.diskCacheKey,
                request.headers,
                request.tags,
                request.parameters,
                request.memoryCachePolicy,
                request.diskCachePolicy,
                networkCachePolicy
            )
        }
    }

    override fun onMapLoaded() {
        when (type) {
            // Posting failures are logged rather than thrown, so dispatch never propagates them.
            1 -> try {
                (host as MapView).post(DeferredAction(context as PoiDetailsFragment, 6))
            } catch (caughtException: Exception) {
                val message = caughtException.toString()
                CoroutineScope(Job()).launch(block = LogEvent("PoiDetailsFragment", message))
            }
            3 -> {
                var markerPoint: PointF? = null
                val view = host as MapView
                val floorLayer = FloorMapLayer(view, null, false)
                floorLayer.visible = true
                // The floor layer is added and refreshed before the marker layer, so the marker is
                // drawn above it.
                view.addLayer(floorLayer)
                view.refresh()
                val fragment = context as DeskBookingFragment2
                val geoShape = fragment.activity?.intent?.getStringExtra("geoShape")
                if (geoShape != null) {
                    // markerPoint stays null when the intent carries no geoShape extra, and that
                    // null is still passed into the marker layer.
                    markerPoint = fragment.ipsViewModel.geoToPointF(geoShape)
                }
                fragment.markerPoint = markerPoint
                val markerDrawables = arrayListOf(
                    createMarkerDrawable(
                        fragment.requireContext(),
                        fragment.resources,
                        2131231347,
                        2131099801,
                        2131099801,
                        null
                    )
                )
                val point = fragment.markerPoint
                val mapView = fragment.binding!!.mapView as MapView
                mapView.addLayer(MarkerLayer(mapView, arrayListOf(point), arrayListOf(""), ArrayList<String>(), markerDrawables))
                (fragment.binding!!.mapView as MapView).refresh()
            }
            else -> try {
                (host as MapView).post(DeferredAction(context as DeskBookingFragment, 16))
            } catch (caughtException: Exception) {
                val message = caughtException.toString()
                CoroutineScope(Job()).launch(block = LogEvent("DeskCancelFragment", message))
            }
        }
    }

    fun getOrCreateHelper(): SessionHelper {
        // The helper is created lazily on first call, and the same instance is returned
        // afterwards.
        if (context == null) {
            context = SessionHelper(this)
        }
        return context as SessionHelper
    }

    fun createGeocoder(): Geocoder {
        return Geocoder(host as WSAApplication, Locale.ENGLISH)
    }

    fun buildRequest(context: RequestConfig, size: Size2): ImageRequest {
        var selectedConfig = context.config
        val hardwareConfig = Bitmap.Config.HARDWARE
        if (selectedConfig == hardwareConfig) {
            // With a HARDWARE config this test reduces to allowHardware; when that is false,
            // ARGB_8888 is used.
            if (selectedConfig != hardwareConfig || context.allowHardware) {
                // Even when hardware is allowed, the policy may reject it for this size.
                if ((this.context as HardwareBitmapPolicy).allowsHardware(size)) {
                    // Hardware config OK
                } else {
                    selectedConfig = Bitmap.Config.ARGB_8888
                }
            } else {
                selectedConfig = Bitmap.Config.ARGB_8888
            }
        }
        // If either dimension is undefined, the scale is forced to FIT and the configured scale is
        // ignored.
        val imageScale = if (size.width == UndefinedDimension || size.height == UndefinedDimension) {
            ImageScale.FIT
        } else {
            context.scale
        }
        // RGB_565 is never allowed for ALPHA_8 output.
        val allowRgb565 = context.allowRgb565 && selectedConfig != Bitmap.Config.ALPHA_8
        return ImageRequest(
            context.context,
            selectedConfig,
            null,
            size,
            imageScale,
            Requests.allowsInexactSize(context),
            allowRgb565,
            context.premultipliedAlpha,
            null,
            context.headers,
            context.tags,
            context.parameters,
            context.memoryCachePolicy,
            context.diskCachePolicy,
            context.networkCachePolicy
        )
    }

    companion object {

        @JvmStatic
        fun buildErrorResult(context: RequestConfig, throwable: Throwable): ErrorResult {
            return ErrorResult(
                if (throwable is MathUtils) {
                    val custom = context.defaults.error
                    if (custom != null) custom else context.defaults.placeholder
                } else {
                    context.defaults.placeholder
                },
                context,
                throwable
            )
        }
    }

}
