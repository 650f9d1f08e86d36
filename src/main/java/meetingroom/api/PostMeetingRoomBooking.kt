/*
 * Wraps booking attributes with an id and a type under the JSON keys id, type and attributes.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBooking(
    @SerializedName("id") val id: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("attributes") val attributes: PostAttributes?
)
