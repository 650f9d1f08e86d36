/*
 * Gson model for a response whose "data" member is an array of booking entries.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomBookingApiResponse (
    @SerializedName("data")
    val meetingRoomData: ArrayList<MeetingRoomData>
)
