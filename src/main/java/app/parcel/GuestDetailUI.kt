/*
 * Holds one guest's display data and writes it into a Parcel as seven strings in field order. The
 * shared ParcelableCreator with type 0 reads them back in that same order to rebuild the object.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class that provides information for displaying [displayName] and its [rsvp].
 * */
internal data class GuestDetailUI(
    val displayName: String,
    val surName: String?,
    val givenName: String?,
    val subtitle: String,
    val rsvp: RsvpStatus,
    val email: String,
    val thumbnailURL: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(displayName)
            writeString(surName)
            writeString(givenName)
            writeString(subtitle)
            // The enum is stored by its name. The reader turns it back with RsvpStatus.valueOf,
            // which throws on any name it does not know.
            writeString(rsvp.name)
            writeString(email)
            writeString(thumbnailURL)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GuestDetailUI> = ParcelableCreator(type = 0) as Parcelable.Creator<GuestDetailUI>
    }
}
