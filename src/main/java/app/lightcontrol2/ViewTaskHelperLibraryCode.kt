/*
 * Holds two untyped slots, host and context, that each method casts to what it needs. The
 * constructor stores a NetworkMonitor in host and a hardware bitmap policy in context, and
 * fallbackFromHardware and buildRequest then read them. findMostRecentLocation and createGeocoder
 * instead cast host to WSAApplication, and getOrCreateHelper treats context as a SessionHelper.
 * Each method therefore works only when the slots hold the matching kind of object. Image requests
 * pass through buildRequest to pick config, scale and RGB565, and through fallbackFromHardware to
 * drop hardware config or network access.
 */
package app.lightcontrol2

import android.content.Context
import android.graphics.Bitmap
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.rensabex.li.interactworkspace.WSAApplication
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
import loader.ImageLoader
import request.CachePolicy
import request.ErrorResult
import request.ImageRequest
import app.mapping.MathUtils
import request.RequestConfig
import services.Bitmaps
import services.EventBatch
import services.Logger
import services.SessionHelper

/**
 * Pasted image-loading (Coil: HardwareBitmapService / RequestService) and analytics (Amplitude:
 * DeviceInfo) library members, moved out of ViewTaskHelper unchanged. Nothing in the app calls them
 * and those libraries are not served, so this file is left out of the build (not-built.txt).
 */
internal class ViewTaskHelperLibraryCode {

    val type: Int
    var host: Any? = null
    var context: Any? = null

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

    fun findMostRecentLocation(): Location? {
        val locationManager = (host as WSAApplication).getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) return null
        var enabledProviders: List<String>? = null
        try {
            // getProviders(true) lists only enabled providers. A SecurityException is logged and
            // leaves the list null, so the method returns null.
            enabledProviders = locationManager.getProviders(true)
        } catch (e: SecurityException) {
            EventBatch.getInstance().logError("Failed to get most recent location", e)
        }
        if (enabledProviders == null) return null
        val recentLocations = ArrayList<Location>()
        for (provider in enabledProviders) {
            val location: Location? = try {
                // A provider that throws or has no last fix is skipped rather than ending the
                // search.
                locationManager.getLastKnownLocation(provider)
            } catch (e: Exception) {
                val loggers = Logger.instance
                Logger.instance.warn("com.amplitude.api.DeviceInfo", "Failed to get most recent location")
                EventBatch.getInstance().logError("Failed to get most recent location", e)
                null
            }
            if (location != null) recentLocations.add(location)
        }
        // Keeps the candidate with the largest fix time. Starting at -1 means any fix at time 0 or
        // later can win, and on equal times the earlier provider's fix stays. Example: times 100,
        // 250, 250 give the first 250 fix.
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

    // Drops hardware bitmaps and network access when they are not available at decode time
    fun fallbackFromHardware(request: ImageRequest): ImageRequest {
        var fallbackConfig = request.config
        var networkCachePolicy = request.networkCachePolicy
        val hardwareConfig = Bitmap.Config.HARDWARE
        var shouldUpdatePolicy = false
        // The hardware config is swapped for ARGB_8888 only when the policy refuses hardware on a
        // worker thread.
        if (fallbackConfig === hardwareConfig && !(context as HardwareBitmapPolicy).allowsHardwareOnWorker()) {
            fallbackConfig = Bitmap.Config.ARGB_8888
            shouldUpdatePolicy = true
        }
        if (request.networkCachePolicy.enabled) {
            val internetProvider = host as NetworkMonitor
            var netAvailable = false
            // ensureRegistered and the online read happen together under the monitor's lock.
            synchronized(internetProvider) {
                internetProvider.ensureRegistered()
                netAvailable = internetProvider.online
            }
            if (!netAvailable) {
                networkCachePolicy = CachePolicy.DISABLED
                shouldUpdatePolicy = true
            }
        }
        // The same request object comes back when nothing changed. Otherwise a copy carries both
        // possibly changed values, e.g. HARDWARE kept but network DISABLED when offline with
        // hardware allowed.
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

    fun getOrCreateHelper(): SessionHelper {
        // A SessionHelper is created only while context is null; otherwise whatever context holds
        // is cast and returned.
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
        // HARDWARE survives only if the config allows hardware and the policy allows it for this
        // size; otherwise ARGB_8888 is used. Configs other than HARDWARE pass through unchanged.
        if (selectedConfig == hardwareConfig) {
            if (selectedConfig != hardwareConfig || context.allowHardware) {
                if ((this.context as HardwareBitmapPolicy).allowsHardware(size)) {
                    // Hardware config OK
                } else {
                    selectedConfig = Bitmap.Config.ARGB_8888
                }
            } else {
                selectedConfig = Bitmap.Config.ARGB_8888
            }
        }
        // An undefined width or height forces FIT scaling.
        val imageScale = if (size.width == UndefinedDimension || size.height == UndefinedDimension) {
            ImageScale.FIT
        } else {
            context.scale
        }
        // RGB565 is never allowed for an ALPHA_8 config.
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
