package app.landing

import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * One weakly held bitmap of [BitmapCache]: the identity hash of the bitmap, the weak reference to
 * it, the extras it was stored with and its quality (entries are kept by descending quality).
 */
class WeakCacheEntry(
    @JvmField val identityHash: Int,
    @JvmField val reference: WeakReference<Bitmap>,
    @JvmField val extras: Map<*, *>?,
    @JvmField val quality: Int
)
