/*
 * Holds a cached Bitmap with its extras map; equality and hashCode combine both fields, so two
 * values match only when the bitmap and the extras both compare equal.
 */
package app.cache2

import android.graphics.Bitmap

class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, String>,
) {
    override fun equals(other: Any?) = when {
        this === other -> true
        other is CacheValue -> (bitmap == other.bitmap && extras == other.extras)
        else -> false
    }

    override fun hashCode() =
        31 * bitmap.hashCode() + extras.hashCode()

    override fun toString() = "Value(bitmap=$bitmap, extras=$extras)"
}
