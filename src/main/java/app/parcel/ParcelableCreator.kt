/*
 * Rebuilds several parcelable types from a Parcel, choosing which one by the integer type fixed at
 * construction: values 0 to 9 each map to one type, and any other value falls through to
 * PoiDetailsUiModel. Types such as GuestDetailUI and MeetingDetailsUI set their CREATOR to an
 * instance of this class and cast it to their own Creator type. Reads are positional, so each
 * branch must take values in exactly the order and number the matching writer produced. Lists and
 * optional values are written as a leading int (a count or a presence flag) followed by the data.
 * readOption and writeOption wrap the same presence-flag scheme.
 */
package app.parcel

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import app.desk.booking.PostDeskBookingRequestUI
import app.mainaction.DeskItemUI
import app.meetingroom.MeetingRoomBookingDetailAttributes
import app.meetingroom.PostMeetingRoomBookingRequestUI
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory
import app.poi.model.WsaNeighbourhood
import app.poi.model3.AmenitiesItem
import app.poi.model3.PoiDetailsUiModel
import com.auth0.android.jwt.JWT
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore

/**
 * The type field picks the branch in both createFromParcel and newArray. Both when blocks use the
 * same mapping, so a value outside 0 to 9 yields PoiDetailsUiModel in each.
 */
class ParcelableCreator(private val type: Int) : Parcelable.Creator<Any> {
    /**
     * Required fields are read with !!, so a null string where the constructor needs a value
     * throws NullPointerException instead of building a partial object.
     */
    override fun createFromParcel(source: Parcel): Any {
        return when(type) {
            // GuestDetailUI
            0 -> {
                // Reads seven strings in the order GuestDetailUI.writeToParcel writes them.
                // Surname, given name and thumbnail may be null; the others must not be.
                GuestDetailUI(
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    RsvpStatus.valueOf(source.readString()!!),
                    source.readString()!!,
                    source.readString(),
                )
            }
            // MeetingDetailsUI
            1 -> {
                // Mirrors MeetingDetailsUI.writeToParcel: nine strings (display date and time may
                // be null), then the guest count and the guests, the floor id, and a presence flag
                // before the RSVP name.
                MeetingDetailsUI(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    ArrayList<GuestDetailUI>().apply {
                        // Reads the count first, then passes each guest to GuestDetailUI.CREATOR,
                        // which reads from the same parcel position. For example, a count of 2
                        // uses up 14 strings before the floor id is read. A wrong count therefore
                        // shifts every later read.
                        repeat(times = source.readInt()) { this.add(GuestDetailUI.CREATOR.createFromParcel(source)) }
                    },
                    source.readString()!!,
                    if (source.readInt() == 0) null else RsvpStatus.valueOf(source.readString()!!),
                )
            }
            // WsaNeighbourhood
            2 -> {
                // Reads two required strings, then one string that may be null, in constructor
                // order.
                WsaNeighbourhood(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                )
            }
            // JWT
            3 -> {
                // The token is stored as its raw string, and the JWT constructor decodes it again.
                JWT(source.readString()!!)
            }
            // DeskItemUI
            4 -> {
                // Reads ten required strings and a double, then an optional reference-point list
                // (a presence flag, then a count), then two more strings and a final int.
                DeskItemUI(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readDouble(),
                    if (source.readInt() == 0) null else ArrayList<WsaReferencePointsStore>().apply {
                        // Each reference point is read inline through
                        // WsaReferencePointsStore.CREATOR.
                        repeat(times = source.readInt()) {this.add(WsaReferencePointsStore.CREATOR.createFromParcel(source))}
                    },
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt()
                )
            }
            // PostMeetingRoomBookingRequestUI
            5 -> {
                // The fourth argument is an optional int. A flag of 0 gives null and reads no
                // value; any other flag reads the next int.
                PostMeetingRoomBookingRequestUI(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                )
            }
            // MeetingRoomBookingDetailAttributes
            6 -> {
                // A nullable boolean takes up to two ints: a presence flag, then a value where any
                // non-zero int means true. For example, 1 then 0 gives false, while a lone 0 gives
                // null. Each readValue entry carries its own type tag and resolves it with this
                // class loader.
                MeetingRoomBookingDetailAttributes(
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readValue(MeetingRoomBookingDetailAttributes::class.java.classLoader),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readString()!!,
                    source.readValue(MeetingRoomBookingDetailAttributes::class.java.classLoader),
                    source.readString()!!,
                    source.readValue(MeetingRoomBookingDetailAttributes::class.java.classLoader),
                    source.readString()!!
                )
            }
            // PostDeskBookingRequestUI
            7 -> {
                // Reads two strings, a counted list of PoiDetailsUiModel, an int, an optional
                // reference-point list and a double.
                PostDeskBookingRequestUI(
                    source.readString()!!,
                    source.readString()!!,
                    arrayListOf<PoiDetailsUiModel>().apply {
                        val size = source.readInt()
                        // The cast narrows each result of PoiDetailsUiModel.CREATOR to the list's
                        // element type; elements are read one after another from the same parcel.
                        repeat(times = size) { this.add(PoiDetailsUiModel.CREATOR.createFromParcel(source) as PoiDetailsUiModel) }
                    },
                    source.readInt(),
                    if (source.readInt() == 0) null else arrayListOf<WsaReferencePointsStore>().apply {
                        val size = source.readInt()
                        repeat(times = size) { this.add(WsaReferencePointsStore.CREATOR.createFromParcel(source)) }
                    },
                    source.readDouble()
                )
            }
            // CacheKey
            8 -> {
                // Extras are stored as a count followed by key and value string pairs.
                // LinkedHashMap keeps them in the order they are read, and a repeated key keeps
                // its later value.
                app.cache2.CacheKey(
                    key = source.readString()!!,
                    extras = LinkedHashMap<String, String>().apply {
                        repeat(times = source.readInt()) {
                            // The key is read before the value, because Kotlin evaluates the index
                            // before the assigned expression.
                            this[source.readString()!!] = source.readString()!!
                        }
                    }
                )
            }
            // AmenitiesItem
            9 -> {
                // The named arguments follow the read order: the icon int first, then id and name.
                AmenitiesItem(
                    icon = source.readInt(),
                    id = source.readString()!!,
                    name = source.readString()!!
                )
            }
            // PoiDetailsUiModel
            else -> {
                // Any type not mapped above lands here. Optional fields use the presence-flag
                // scheme. For example, the ints 1 then 1 for bookable give true, while a lone 0
                // for capacity gives null and leaves the next int as the neighbourhood flag.
                // poiLocation is read as a nested Parcelable using this class loader.
                PoiDetailsUiModel(
                    icon = source.readInt(),
                    name = source.readString()!!,
                    type = source.readString()!!,
                    available = source.readString()!!,
                    amenities = ArrayList<AmenitiesItem>().also { amenities ->
                        repeat(source.readInt()) { amenities += AmenitiesItem.CREATOR.createFromParcel(source) as AmenitiesItem }
                    },
                    site = source.readString()!!,
                    building = source.readString()!!,
                    poiLocation = source.readParcelable<PointF>(PoiDetailsUiModel::class.java.classLoader),
                    id = source.readString()!!,
                    poiType = if (source.readInt() == 0) null else AmenityCategory.valueOf(source.readString()!!),
                    poiCategory = if (source.readInt() == 0) null else PoiCategory.valueOf(source.readString()!!),
                    occupancyStatus = source.readString(),
                    utilization = if (source.readInt() == 0) null else source.readInt(),
                    geoShape = source.readString(),
                    emailID = source.readString(),
                    capacity = if (source.readInt() == 0) null else source.readInt(),
                    neighbourhood = if (source.readInt() == 0) null else WsaNeighbourhood.CREATOR.createFromParcel(source),
                    bookable = if (source.readInt() == 0) null else source.readInt() != 0,
                    floorUuid = source.readString(),
                    floorName = source.readString(),
                    floorUrl = source.readString(),
                    floorNumber = if (source.readInt() == 0) null else source.readInt(),
                    floorHeight = if (source.readInt() == 0) null else source.readInt(),
                    floorReferencePoints = if (source.readInt() == 0) null else ArrayList<WsaReferencePointsStore>().also { points ->
                        repeat(source.readInt()) { points += WsaReferencePointsStore.CREATOR.createFromParcel(source) }
                    },
                    iconLink = source.readString()
                )
            }
        }
    }

    /**
     * Builds an empty array of the matching class for Parcel array reads. Its mapping must stay in
     * step with createFromParcel.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when(type) {
            0 -> arrayOfNulls<GuestDetailUI>(size)
            1 -> arrayOfNulls<MeetingDetailsUI>(size)
            2 -> arrayOfNulls<WsaNeighbourhood>(size)
            3 -> arrayOfNulls<JWT>(size)
            4 -> arrayOfNulls<DeskItemUI>(size)
            5 -> arrayOfNulls<PostMeetingRoomBookingRequestUI>(size)
            6 -> arrayOfNulls<MeetingRoomBookingDetailAttributes>(size)
            7 -> arrayOfNulls<PostDeskBookingRequestUI>(size)
            8 -> arrayOfNulls<app.cache2.CacheKey>(size)
            9 -> arrayOfNulls<AmenitiesItem>(size)
            else -> arrayOfNulls<PoiDetailsUiModel>(size)
        }
    }
}

/** Reads a value written by [writeOption]: a presence int (0 = absent), then the value. */
inline fun <T> android.os.Parcel.readOption(read: android.os.Parcel.() -> T): T? = if (readInt() == 0) null else read()

/** Writes a presence int (0 = absent) and, when present, the value. */
inline fun <T> android.os.Parcel.writeOption(value: T?, write: android.os.Parcel.(T) -> Unit) {
    // Writes exactly the flag readOption checks: 0 for null, or 1 followed by the value.
    // readOption therefore recovers the value as long as its read lambda consumes what write
    // produced.
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        write(value)
    }
}
