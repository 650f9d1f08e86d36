/*
 * One class serves several roles, chosen by the constructor. The type value decides what the
 * untyped host and context fields must hold. With type 2 it acts as a two-level bitmap cache. In
 * that role, context holds a BitmapMemoryCache that has this object as its listener, host holds
 * the secondary BitmapCache, and put, get and trim route through them. For the map callbacks, type
 * 1, type 3 and the default branch post follow-up work to map views or fragments. Callers must
 * pair the type with matching host and context objects, because the casts are unchecked.
 */
package app.lightcontrol2

import android.graphics.Bitmap
import android.graphics.PointF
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
import com.rensabex.li.interactworkspace.maplibrary.MapView
import app.booking2.createMarkerDrawable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.landing.BitmapCache
import app.maplayer.FloorMapLayer
import app.maplayer.MarkerLayer
import app.calendar.listeners.DeferredAction
import logging.LogEvent
import kotlinx.coroutines.CoroutineScope
import app.crashlytics.compare.ClickListener

class ViewTaskHelper : ClickListener, BitmapCacheListener {

    /**
     * Picks the branch in the map callbacks. The no-argument constructor sets 7, which falls to
     * the default branch of onMapLoaded and does nothing in onMapLoadFailed.
     */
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
        // The size used is the bitmap's allocated byte count, which can exceed its pixel data when
        // a buffer is reused.
        val bytes = bitmap.allocationByteCount
        val reg = context as BitmapMemoryCache
        // Example: with maxSize 1000, a 1500-byte bitmap drops any memory entry under the key and
        // goes to the secondary cache, while a 400-byte bitmap is stored in memory.
        if (bytes > reg.maxSize()) {
            reg.remove(key)
            (host as BitmapCache).putBitmap(key, bitmap, extras, bytes)
        } else {
            reg.put(key, CacheEntry(bitmap, extras, bytes))
        }
    }

    override fun trim(level: Int) {
        val reg = context as BitmapMemoryCache
        // Levels 40 and above empty the memory cache. Levels 10 to 19 trim it to half its current
        // size, so 800 becomes 400. Any other level leaves it unchanged.
        when {
            level >= 40 -> reg.evictAll()
            level in 10..19 -> reg.trimToSize(reg.size() / 2)
        }
    }

    override fun get(key: CacheKey): CacheValue? {
        // Only the memory cache is read, so a miss returns null without consulting the secondary
        // cache.
        val entry = (context as BitmapMemoryCache).get(key) as CacheEntry?
        return entry?.let { @Suppress("UNCHECKED_CAST") CacheValue(it.value, it.extra as Map<String, String>) }
    }

    override fun onMapLoadFailed() {
        when (type) {
            3 -> {
                val fragment = context as DeskBookingFragment2
                val block = DeskMapAction(fragment, 0)
                // The desk map action runs at once on the main thread, and otherwise it is posted
                // to the main looper, so either way it executes on the UI thread.
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    block.invoke()
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(DeferredAction(block, 17))
                }
            }
        }
    }

    override fun onMapLoaded() {
        when (type) {
            // A failing cast or post is logged under the fragment's tag instead of being thrown.
            1 -> try {
                (host as MapView).post(DeferredAction(context as PoiDetailsFragment, 6))
            } catch (caughtException: Exception) {
                val message = caughtException.toString()
                CoroutineScope(Job()).launch(block = LogEvent("PoiDetailsFragment", message))
            }
            3 -> {
                // Type 3 adds the floor layer first, then places one marker at the point parsed
                // from the activity's geoShape extra. Without that extra, a null point is still
                // stored on the fragment and passed to the marker layer.
                var markerPoint: PointF? = null
                val view = host as MapView
                val floorLayer = FloorMapLayer(view, null, false)
                floorLayer.visible = true
                view.addLayer(floorLayer)
                view.refresh()
                val fragment = context as DeskBookingFragment2
                val geoShape = fragment.activity?.intent?.getStringExtra("geoShape")
                if (geoShape != null) {
                    markerPoint = fragment.ipsViewModel.geoToPointF(geoShape)
                }
                fragment.markerPoint = markerPoint
                // A single marker drawable is built, and the marker layer receives one point with
                // one label.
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
                // The default branch, which includes types 2 and 7, posts the desk booking
                // fragment's action and logs any failure.
                val message = caughtException.toString()
                CoroutineScope(Job()).launch(block = LogEvent("DeskCancelFragment", message))
            }
        }
    }

}
