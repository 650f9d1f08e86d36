/*
 * Holds a nullable list of detail records and an optional included container, while meta is always
 * required.
 */
package app.meetingroom

data class GetMeetingRoomBookingDetail2(
    val data: ArrayList<MeetingRoomBookingDetailData>?,
    val includedList: include.IncludeContainer?,
    val meta: WsaMeta
)
