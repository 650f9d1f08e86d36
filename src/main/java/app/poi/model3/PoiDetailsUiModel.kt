/*
 * A Parcelable snapshot of what a POI details view shows: names, location, category, occupancy,
 * capacity, floor data and its amenity list. writeToParcel and the private Parcel constructor walk
 * the fields in the same order, so adding, removing or reordering a field means changing both in
 * step. Non-null strings read back as empty when missing, while nullable strings keep null.
 * Optional numbers, enums, booleans and nested objects go through readOption and writeOption
 * pairs.
 */
package app.poi.model3

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator
import app.parcel.readOption
import app.parcel.writeOption
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory
import app.poi.model.WsaNeighbourhood
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore

data class PoiDetailsUiModel(
    val icon: Int,
    val name: String,
    val type: String,
    val available: String,
    val amenities: ArrayList<AmenitiesItem>,
    val site: String,
    val building: String,
    val poiLocation: PointF?,
    val id: String,
    val poiType: AmenityCategory?,
    val poiCategory: PoiCategory?,
    var occupancyStatus: String?,
    val utilization: Int?,
    val geoShape: String?,
    val emailID: String?,
    val capacity: Int?,
    val neighbourhood: WsaNeighbourhood?,
    val bookable: Boolean?,
    val floorUuid: String? = null,
    val floorName: String? = null,
    val floorUrl: String? = null,
    val floorNumber: Int? = null,
    val floorHeight: Int? = null,
    val floorReferencePoints: List<WsaReferencePointsStore>? = null,
    val iconLink: String?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PoiDetailsUiModel> {
            override fun createFromParcel(parcel: Parcel) = PoiDetailsUiModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<PoiDetailsUiModel>(size)
        }
    }

    /**
     * Reads strictly in the order writeToParcel writes. A single mismatch shifts every later field
     * and corrupts the rest of the object.
     */
    private constructor(parcel: Parcel) : this(
        icon = parcel.readInt(),
        name = parcel.readString() ?: "",
        type = parcel.readString() ?: "",
        available = parcel.readString() ?: "",
        amenities = ArrayList<AmenitiesItem>().also { list ->
            repeat(parcel.readInt()) {
                list += AmenitiesItem(parcel)
            }
        },
        site = parcel.readString() ?: "",
        building = parcel.readString() ?: "",
        poiLocation = parcel.readParcelable(PointF::class.java.classLoader),
        id = parcel.readString() ?: "",
        poiType = parcel.readOption { AmenityCategory.valueOf(readString() ?: "") },
        poiCategory = parcel.readOption { PoiCategory.valueOf(readString() ?: "") },
        occupancyStatus = parcel.readString(),
        utilization = parcel.readOption { readInt() },
        geoShape = parcel.readString(),
        emailID = parcel.readString(),
        capacity = parcel.readOption { readInt() },
        neighbourhood = parcel.readOption { WsaNeighbourhood.createFromParcel(this) },
        bookable = parcel.readOption { readInt() == 1 },
        floorUuid = parcel.readString(),
        floorName = parcel.readString(),
        floorUrl = parcel.readString(),
        floorNumber = parcel.readOption { readInt() },
        floorHeight = parcel.readOption { readInt() },
        floorReferencePoints = parcel.readOption {
            // Inside readOption the size is read first and then each reference point, mirroring
            // the size-then-items block in writeToParcel.
            ArrayList<WsaReferencePointsStore>().also { list ->
                repeat(parcel.readInt()) {
                    list += WsaReferencePointsStore.createFromParcel(parcel)
                }
            }
        },
        iconLink = parcel.readString(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(icon)
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(available)
        // Amenities are written as a count followed by each item's own fields, with no per-item
        // marker, matching the inline read in the constructor.
        dest.writeInt(amenities.size)
        for (amenity in amenities) {
            amenity.writeToParcel(dest, flags)
        }
        dest.writeString(site)
        dest.writeString(building)
        dest.writeParcelable(poiLocation, flags)
        dest.writeString(id)
        dest.writeOption(poiType) { writeString(it.name) }
        dest.writeOption(poiCategory) { writeString(it.name) }
        dest.writeString(occupancyStatus)
        dest.writeOption(utilization) { writeInt(it) }
        dest.writeString(geoShape)
        dest.writeString(emailID)
        dest.writeOption(capacity) { writeInt(it) }
        dest.writeOption(neighbourhood) { it.writeToParcel(this, flags) }
        dest.writeOption(bookable) { writeInt(if (it) 1 else 0) }
        dest.writeString(floorUuid)
        dest.writeString(floorName)
        dest.writeString(floorUrl)
        dest.writeOption(floorNumber) { writeInt(it) }
        dest.writeOption(floorHeight) { writeInt(it) }
        dest.writeOption(floorReferencePoints) {
            writeInt(it.size)
            for (referencePoint in it) {
                referencePoint.writeToParcel(this, flags)
            }
        }
        dest.writeString(iconLink)
    }
}
