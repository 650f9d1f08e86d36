/*
 * Carries a meeting-room booking request between Android components by writing nine nullable
 * values into a Parcel; whatever reads it back must follow the exact order writeToParcel uses.
 */
package app.meetingroom

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelableCreator

data class PostMeetingRoomBookingRequestUI(
        val floorUuid: String?,
        val poiId: String?,
        val poiName: String?,
        val capacity: Int?,
        val email: String?,
        val time: String?,
        val startTime: String?,
        val endTime: String?,
        val geoShape: String?
) : Parcelable {
    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(floorUuid)
        dest.writeString(poiId)
        dest.writeString(poiName)
        // nullable Int: presence flag, then the value
        if (capacity == null) {
            dest.writeInt(0)
        } else {
            // For capacity 12 this writes 1 then 12, while null writes only 0, so the reader must
            // check the flag before reading a value.
            dest.writeInt(1)
            dest.writeInt(capacity)
        }
        dest.writeString(email)
        dest.writeString(time)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeString(geoShape)
    }

    companion object {
        /**
         * Android looks up this static field by name to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PostMeetingRoomBookingRequestUI>
                = ParcelableCreator(5) as Parcelable.Creator<PostMeetingRoomBookingRequestUI>
    }
}
