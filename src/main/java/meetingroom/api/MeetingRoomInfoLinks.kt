/*
 * Gson model holding only the self link of a single booking object.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomInfoLinks (
    @SerializedName("self")
    val self: String?
)
