/*
 * Carries the attributes of one meeting room booking and flattens them into an Android Parcel.
 * writeToParcel emits every field in constructor order. Strings go through writeString, the Any?
 * fields through writeValue, and nullable booleans as a presence int before their value. Whatever
 * reads the parcel back must consume the fields in exactly this order.
 */
package app.meetingroom

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator

data class MeetingRoomBookingDetailAttributes(
    val fetchedFromResource: Boolean?,
    val calendarEventName: String?,
    val calendarResourceId: String?,
    val floorUuid: String?,
    val source: String?,
    val calendarResourceName: String?,
    val bookedFrom: String?,
    val createdAt: String?,
    val resourceResponses: Any?,
    val cancelled: Boolean?,
    val bookedBy: String?,
    val conferenceUri: Any?,
    val bookedFor: String?,
    val attendeeResponses: Any?,
    val bookedUntil: String?
) : Parcelable {

    /**
     * Inserting, removing or reordering any write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable booleans: a presence flag, then the value as 0/1
        if (fetchedFromResource == null) {
            // Null writes only this single 0, while true writes 1 then 1 and false writes 1 then
            // 0.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (fetchedFromResource) 1 else 0)
        }
        parcel.writeString(calendarEventName)
        parcel.writeString(calendarResourceId)
        parcel.writeString(floorUuid)
        parcel.writeString(source)
        parcel.writeString(calendarResourceName)
        parcel.writeString(bookedFrom)
        parcel.writeString(createdAt)
        // writeValue tags the value with its type, so an object Parcel cannot marshal throws at
        // runtime.
        parcel.writeValue(resourceResponses)
        if (cancelled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (cancelled) 1 else 0)
        }
        parcel.writeString(bookedBy)
        parcel.writeValue(conferenceUri)
        parcel.writeString(bookedFor)
        parcel.writeValue(attendeeResponses)
        parcel.writeString(bookedUntil)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return ("WsaGetMeetingRoomBookingDetailAttributes(fetchedFromResource=$fetchedFromResource" +
                ", calendarEventName=$calendarEventName, calendarResourceId=$calendarResourceId" +
                ", floorUuid=$floorUuid, source=$source, calendarResourceName=$calendarResourceName" +
                ", bookedFrom=$bookedFrom, createdAt=$createdAt" +
                ", resourceResponses=$resourceResponses, cancelled=$cancelled, bookedBy=$bookedBy" +
                ", conferenceUri=$conferenceUri, bookedFor=$bookedFor" +
                ", attendeeResponses=$attendeeResponses, bookedUntil=$bookedUntil)")
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<MeetingRoomBookingDetailAttributes> =
            ParcelableCreator(6) as Parcelable.Creator<MeetingRoomBookingDetailAttributes>
    }
}
