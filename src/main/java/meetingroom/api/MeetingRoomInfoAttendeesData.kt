/*
 * Gson model of an attendees reference, holding only its id and type.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomInfoAttendeesData (
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?
)
