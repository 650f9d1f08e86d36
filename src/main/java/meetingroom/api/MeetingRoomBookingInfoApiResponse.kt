/*
 * Gson model for a single-booking response: one "data" booking object plus an optional "included"
 * container.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName
import include.IncludeContainer

data class MeetingRoomBookingInfoApiResponse(
    @SerializedName("data")
    val meetingRoomData: MeetingRoomInfoData,
    @SerializedName("included")
    val included: IncludeContainer?
)
