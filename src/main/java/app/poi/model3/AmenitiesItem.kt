/*
 * An icon, id and label that can travel in a Parcel, written and read as int, string, string in
 * that fixed order.
 */
package app.poi.model3

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator

data class AmenitiesItem (
    var icon : Int,
    val id : String,
    var name : String,

    ) : Parcelable{

    /** An action button of the landing map's POI sheet: icon and label, no id. */
    constructor(icon: Int, name: String) : this(icon, "", name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AmenitiesItem> {
            override fun createFromParcel(parcel: Parcel) = AmenitiesItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AmenitiesItem>(size)
        }
    }

    /**
     * Internal so that PoiDetailsUiModel can read nested items straight from its own parcel. A
     * null id or name reads back as an empty string.
     */
    internal constructor(parcel: Parcel) : this(
        icon =  parcel.readInt(),
        id = parcel.readString() ?: "",
        name = parcel.readString() ?: "",
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(icon)
        dest.writeString(id)
        dest.writeString(name)
    }
}
