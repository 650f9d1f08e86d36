package app.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class that provides information for displaying meeting user is currently booked.
 *
 * @param poiID This is the id of meetingroom that services the meeting user is booked for
 * @param poiEmail This is the email of meetingroom that services the meeting user is booked for
 * @param meetingRoomName This is name of the meetingroom
 * @param bookedFrom This is start time the user booked for the mr
 * @param bookedUntil This is end time the user booked for the mr
 * @param displayDate This is the date displayed on UI
 * @param displayTime This is the time displayed on UI along with [displayDate]
 * @param meetingName This is the name of meeting displayed on UI
 * @param attendeesList This is the list of attendees in the meeting
 * @param floorUuid This is the id of the floor that services the meetingroom
 * @param rsvp This is the optional RSVP status
 */
internal data class MeetingDetailsUI(
    val poiID: String,
    val poiEmail: String,
    val poiName: String,
    val meetingRoomName: String,
    var bookedFrom: String,
    var bookedUntil: String,
    var displayDate: String?,
    var displayTime: String?,
    var meetingName: String,
    var attendeesList: ArrayList<GuestDetailUI>,
    val floorUuid: String,
    val rsvp: RsvpStatus?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match type 1 in ParcelableCreator exactly; any field added here needs the
     * same read inserted there at the same spot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(poiID)
            writeString(poiEmail)
            writeString(poiName)
            writeString(meetingRoomName)
            writeString(bookedFrom)
            writeString(bookedUntil)
            writeString(displayDate)
            writeString(displayTime)
            writeString(meetingName)
            // The size goes first so the reader knows how many guests to read back.
            writeInt(attendeesList.size)
            // Guests are written inline through their own writeToParcel with no per-item marker,
            // so their layout must stay fixed.
            attendeesList.forEach { it.writeToParcel(dest, flags) }
            writeString(floorUuid)
            // A presence int is written before rsvp: 0 means null and nothing follows, 1 means the
            // enum name follows.
            if (rsvp == null) writeInt(0)
            else {
                writeInt(1)
                writeString(rsvp.name)
            }
        }
    }

    companion object {
        /**
         * The unchecked cast holds because type 1 always builds a MeetingDetailsUI.
         */
        @JvmField val CREATOR: Parcelable.Creator<MeetingDetailsUI> = ParcelableCreator(type = 1) as Parcelable.Creator<MeetingDetailsUI>
    }
}
