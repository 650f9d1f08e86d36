/*
 * Serves two roles depending on the constructor: a bitmap cache keyed by CacheKey, or a dialog
 * callback bound to a LandingFragment. In cache mode, holder is a LinkedHashMap from each key to a
 * list of weakly referenced entries, and putCount counts puts since the last trim. putBitmap keeps
 * each list in descending quality order and calls trimCache after enough puts. In callback mode,
 * holder is the fragment and putCount is a code that onInfo uses to choose between resetting the
 * session and refreshing the view model. Calling the cache methods on a callback-mode instance, or
 * onInfo on a cache-mode one, fails the holder cast.
 */
package app.landing

import android.graphics.Bitmap
import app.landing.WeakCacheEntry as CacheEntry
import app.cache2.CacheKey
import continuation.WsaRepository
import java.lang.ref.WeakReference
import ui.dialog2.ViewHolderCallback

class BitmapCache : ViewHolderCallback {
    @JvmField
    val holder: Any

    @JvmField
    var putCount: Int

    constructor() {
        holder = LinkedHashMap<Any?, Any?>()
        putCount = 0
    }

    constructor(putCount: Int, fragment: LandingFragment) {
        this.putCount = putCount
        holder = fragment
    }

    override fun onWarning(string: String) {
    }

    /**
     * Drops entries whose bitmap has been collected and removes keys left with no live entry;
     * putCount restarts at 0, so the next trim comes only after another run of puts.
     */
    fun trimCache() {
        putCount = 0
        val iterator = (holder as LinkedHashMap<*, *>).values.iterator()
        while (iterator.hasNext()) {
            val list = iterator.next() as ArrayList<*>
            if (list.size > 1) {
                var removed = 0
                for (i in list.indices) {
                    // list.indices is fixed before the loop, so subtracting removed keeps index on
                    // the element that shifted down after each removeAt.
                    val index = i - removed
                    val ref = (list[index] as CacheEntry).reference
                    if (ref.get() == null) {
                        list.removeAt(index)
                        removed++
                    }
                }
                if (list.isEmpty()) {
                    iterator.remove()
                }
            } else {
                val entry = list.firstOrNull() as CacheEntry?
                val cached = entry?.reference?.get()
                if (cached == null) {
                    iterator.remove()
                }
            }
        }
    }

    @Synchronized
    fun putBitmap(key: CacheKey, bitmap: Bitmap, p2: Map<*, *>?, quality: Int) {
        @Suppress("UNCHECKED_CAST")
        val cache = holder as LinkedHashMap<Any?, Any?>
        var list = cache[key] as ArrayList<*>?
        if (list == null) {
            list = ArrayList<Any>()
            cache[key] = list
        }

        // The identity hash plus the referent check identifies the same Bitmap object, so
        // re-putting it at that position replaces the entry instead of adding a second one.
        val identityHash = System.identityHashCode(bitmap)
        val entry = CacheEntry(identityHash, WeakReference(bitmap), p2, quality)
        val size = list.size

        // Entries are kept ordered by descending quality
        for (i in 0 until size) {
            val existing = list[i] as CacheEntry
            // Inserting before the first entry of equal or lower quality keeps the list
            // descending: with qualities [90, 50], putting 70 lands at index 1, giving [90, 70,
            // 50].
            if (quality >= existing.quality) {
                if (existing.identityHash == identityHash && existing.reference.get() == bitmap) {
                    @Suppress("UNCHECKED_CAST")
                    (list as ArrayList<CacheEntry>)[i] = entry
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (list as ArrayList<CacheEntry>).add(i, entry)
                }
                // Post-increment compares the old count, so the trim runs when putCount was
                // already 10, which is the eleventh put since the last trim.
                if (putCount++ >= 10) {
                    trimCache()
                }
                return
            }
        }

        @Suppress("UNCHECKED_CAST")
        (list as ArrayList<CacheEntry>).add(entry)
        if (putCount++ >= 10) {
            trimCache()
        }
    }

    override fun onInfo(identifier: String) {
        val fragment = holder as LandingFragment
        // Codes 1 and 2 reset the session; every other code, including the 0 passed by the
        // sign-out dialog, refreshes the landing view model.
        when (putCount) {
            1, 2 -> {
                fragment.resetSession()
            }
            else -> {
                fragment.landingViewModel.refresh(
                    WsaRepository(
                        WsaRepository(
                            WsaRepository(
                                11
                            ),
                            8
                        ),
                        10
                    )
                )
            }
        }

    }

}
