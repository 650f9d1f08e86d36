/*
 * Carries a floor's booking request data between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and CREATOR reads them back in that same order.
 */
package app.desk.booking

import android.os.Parcel
import android.os.Parcelable
import app.poi.model3.PoiDetailsUiModel
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore

data class PostDeskBookingRequestUI(
    val floorUuid: String,
    var floorName: String,
    val poiDetails: List<PoiDetailsUiModel>,
    var occupancyPercentage: Int,
    var referencePoints: List<WsaReferencePointsStore>?,
    var height: Double
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(floorUuid)
        writeString(floorName)
        // The count is written before the items so the reader knows how many items to read.
        writeInt(poiDetails.size)
        poiDetails.forEach { it.writeToParcel(this, flags) }
        writeInt(occupancyPercentage)
        // A 0 or 1 flag goes before the list so that a null list and an empty list stay distinct.
        // For example, null writes only 0, and an empty list writes 1 then 0.
        if (referencePoints == null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(referencePoints!!.size)
            referencePoints!!.forEach { it.writeToParcel(this, flags) }
        }
        writeDouble(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostDeskBookingRequestUI> = object : Parcelable.Creator<PostDeskBookingRequestUI> {
            override fun newArray(size: Int) = arrayOfNulls<PostDeskBookingRequestUI>(size)
            // Reads must follow writeToParcel's order exactly, or every later field would be read
            // from the wrong bytes.
            override fun createFromParcel(p: Parcel) = PostDeskBookingRequestUI(
                p.readString()!!,
                p.readString()!!,
                List(p.readInt()) { _ -> PoiDetailsUiModel.CREATOR.createFromParcel(p) as PoiDetailsUiModel },
                p.readInt(),
                if (p.readInt() == 0) null else List(p.readInt()) {
                    _ -> WsaReferencePointsStore.CREATOR.createFromParcel(p) as WsaReferencePointsStore
                },
                p.readDouble()
            )
        }
    }
}
