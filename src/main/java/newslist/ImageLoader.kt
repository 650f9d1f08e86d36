package newslist

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView
import java.net.URL

/**
 * Loads news images from their URL with BitmapFactory on a background thread. A request shows
 * loadingIndicatorResource while loading and placeholderResource when the image cannot be read;
 * with cacheInMemory the decoded bitmap is kept for later binds of the same URL.
 */
class ImageLoader private constructor() {
    /**
     * Holds at most 32 bitmaps, counted per entry, not by byte size.
     */
    private val memoryCache = LruCache<String, Bitmap>(32)

    fun load(url: String) = Request(url)

    inner class Request(val url: String) {
        var cacheInMemory = false
        var placeholderResource = 0
        var loadingIndicatorResource = 0

        fun into(view: ImageView) {
            // The view is tagged with its URL, so a recycled row does not receive an older image.
            view.tag = url
            // A cached bitmap is shown at once, without the loading indicator.
            val cached = memoryCache.get(url)
            if (cached != null) {
                view.setImageBitmap(cached)
                return
            }
            view.setImageResource(loadingIndicatorResource)
            Thread {
                val bitmap = try {
                    // Any failure to open or decode gives null, which shows the placeholder.
                    URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }
                // Cached only with cacheInMemory set and a decoded bitmap, so a failed URL is
                // fetched again on the next bind.
                if (bitmap != null && cacheInMemory) memoryCache.put(url, bitmap)
                view.post {
                    // The view may have been rebound to another URL meanwhile; then this result is
                    // dropped.
                    if (view.tag != url) return@post
                    if (bitmap != null) view.setImageBitmap(bitmap) else view.setImageResource(placeholderResource)
                }
            }.start()
        }
    }

    companion object {
        /**
         * One shared instance, so every caller uses the same memory cache.
         */
        private val instance = ImageLoader()

        @JvmStatic
        fun get() = instance
    }
}
