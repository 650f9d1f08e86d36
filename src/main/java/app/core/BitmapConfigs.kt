package app.core

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import geometry.Dimension
import geometry.ScaleType
import geometry.ScaleValue
import okhttp3.Headers
import java.io.Closeable

internal object BitmapConfigs {

    /** The default [Bitmap.Config]. */
    val AUTOMATIC_CONFIG = Bitmap.Config.HARDWARE

    val EMPTY_HEADERS: Headers = Headers.Builder().build()

    /** Closes this, ignoring any checked exception. */
    fun Closeable.closeQuietly() {
        try {
            close()
        } catch (t: RuntimeException) {
            // Unchecked exceptions still propagate; only checked ones are swallowed below.
            throw t
        } catch (e: Exception) {
            // Do nothing.
        }
    }

    /** Returns the pixel value of this size, or an extreme value chosen by [scale]. */
    fun Dimension.resolveSize(scale: ScaleType): Int {
        return if (this is ScaleValue) {
            this.value
        } else when (scale) {
            ScaleType.FIT -> Int.MAX_VALUE
            ScaleType.FILL -> Int.MIN_VALUE
        }
    }
    @Suppress("DEPRECATION")
    fun MimeTypeMap.getMimeType(extension: String?): String? {
        if (extension.isNullOrBlank()) return null

        // Strip the fragment and the query, then take the extension of the last path segment.
        val path = extension.substringBeforeLast('#').substringBeforeLast('?')
        // "img/photo.jpg?w=1#top" gives "jpg". A name without a dot passes "" to the lookup.
        return getMimeTypeFromExtension(path.substringAfterLast('/').substringAfterLast('.', ""))
    }
    fun Uri.isAndroidAssetUri(): Boolean {
        return scheme == ContentResolver.SCHEME_FILE && pathSegments.firstOrNull() == "android_asset"
    }

}
