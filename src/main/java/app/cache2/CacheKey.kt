/*
 * Parcelable cache key that identifies an entry by its key string plus an extras map; two keys are
 * equal only when both match. writeToParcel writes the key, then the extras count, then each key
 * and value in the map's iteration order.
 */
package app.cache2

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator

class CacheKey(
    val key: String,
    val extras: Map<String, String>,
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ParcelableCreator(8)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(key)
            // The count goes ahead of the pairs so a reader knows how many key/value strings
            // follow.
            writeInt(extras.size)
            extras.forEach { (key, value) ->
                writeString(key)
                writeString(value)
            }
        }
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        other is CacheKey -> (key == other.key && extras == other.extras)
        else -> false
    }

    override fun hashCode() =
        31 * key.hashCode() + extras.hashCode()

    override fun toString() = "Key(key=$key, extras=$extras)"
}
