/*
 * Models one booking detail resource for Gson, mapping the JSON id and type onto dataId and
 * dataType.
 */
package app.meetingroom

import com.google.gson.annotations.SerializedName

data class MeetingRoomBookingDetailData(
    @SerializedName("id")
    val dataId: String?,
    @SerializedName("type")
    val dataType: String?,
    val attributes: MeetingRoomBookingDetailAttributes?,
    val relationships: MeetingRoomBookingDetailRelationships?,
    val links: MeetingRoomBookingDetailLinks?
) {
    override fun toString(): String {
        // Prints the JSON names id and type, not the property names.
        return "WsaGetMeetingRoomBookingDetailData(id=$dataId, type=$dataType, attributes=$attributes, relationships=$relationships, links=$links)"
    }
}
