/*
 * Carries a neighbourhood's uuid, name and project uuid, and can pass through an Android Parcel.
 */
package app.poi.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator

data class WsaNeighbourhood(
	val uuid: String?,
	val name: String?,
	val projectUuid: String?
) : Parcelable{
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes the three strings in field order, so reading must take uuid, then name, then
	 * projectUuid.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(uuid)
		dest.writeString(name)
		dest.writeString(projectUuid)
	}

	@Suppress("UNCHECKED_CAST")
	companion object CREATOR: Parcelable.Creator<WsaNeighbourhood> by (ParcelableCreator(2) as Parcelable.Creator<WsaNeighbourhood>)
}
