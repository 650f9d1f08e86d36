/*
 * Holds a reference point linking x, y coordinates to latitude and longitude under an optional
 * uuid, made Parcelable by hand.
 */
package com.rensabex.li.interactworkspace.projectselection.model

import android.os.Parcel
import android.os.Parcelable

data class WsaReferencePointsStore(
    var uuid: String? = null,
    var x: Double = 0.0,
    var y: Double = 0.0,
    var lat: Double = 0.0,
    var lon: Double = 0.0
) : Parcelable {
    // Written by hand in the field order above (no Parcelize compiler plugin in this build).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel must read in this same order, or doubles land in the wrong fields.
        dest.writeString(uuid)
        dest.writeDouble(x)
        dest.writeDouble(y)
        dest.writeDouble(lat)
        dest.writeDouble(lon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WsaReferencePointsStore> {
        /**
         * Positional arguments mean the four reads fill x, y, lat and lon in turn.
         */
        override fun createFromParcel(source: Parcel): WsaReferencePointsStore =
            WsaReferencePointsStore(source.readString(), source.readDouble(), source.readDouble(), source.readDouble(), source.readDouble())

        override fun newArray(size: Int): Array<WsaReferencePointsStore?> = arrayOfNulls(size)
    }
}
