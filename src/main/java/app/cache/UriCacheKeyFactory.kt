package app.cache

import android.content.ContentResolver
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.net.Uri
import request.ImageRequest

/** Creates cache keys from URI's, factoring in whether the image is being used in Night Mode. */
internal class UriCacheKeyFactory : CacheKeyFactory {

    /**
     * Casts without checking, so non-Uri data throws ClassCastException.
     */
    override fun createKey(data: Any, request: ImageRequest): String {
        data as Uri
        // Resource URIs can resolve differently in night and day modes, so the key includes the
        // night-mode bits to keep both variants apart.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            data.toString() + "-" + (request.context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK)
        } else {
            data.toString()
        }
    }
}
