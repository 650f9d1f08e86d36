/*
 * Holds one desk booking's display data and flattens it into an Android Parcel so it can pass
 * between components. Fields are written in declaration order, and the nullable reference-point
 * list is encoded as a presence flag, a count and each element's own parcel form.
 */
package app.mainaction

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore

data class DeskItemUI (
    val bookingID : String,
    val deskName : String,
    val floorDisplayNumber : String,
    val floorName : String,
    val floorUuid : String,
    val buildingName : String,
    val bookedDateShort : String,
    val bookedDateLong : String,
    val mapUrl : String,
    val poiGeoShape : String,
    val height : Double,
    val referencePoints : List<WsaReferencePointsStore>?,
    val poiType : String,
    val poiId : String,
    val floorNumber : Int

) : Parcelable {
    companion object {
        // Shared creator; the index selects DeskItemUI
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<DeskItemUI> = ParcelableCreator(4) as Parcelable.Creator<DeskItemUI>
    }
    override fun describeContents(): Int {
        return 0}

    /**
     * The write order is the parcel format, so a reader must consume the strings, the double, the
     * list block and the trailing fields in exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookingID)
        dest.writeString(deskName)
        dest.writeString(floorDisplayNumber)
        dest.writeString(floorName)
        dest.writeString(floorUuid)
        dest.writeString(buildingName)
        dest.writeString(bookedDateShort)
        dest.writeString(bookedDateLong)
        dest.writeString(mapUrl)
        dest.writeString(poiGeoShape)
        dest.writeDouble(height)
        // Null is written as a single 0, and two points become 1, 2 and then two element records,
        // so an empty list (1, 0) stays distinct from null.
        if (referencePoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(referencePoints.size)
            referencePoints.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(poiType)
        dest.writeString(poiId)
        dest.writeInt(floorNumber)
    }
}
