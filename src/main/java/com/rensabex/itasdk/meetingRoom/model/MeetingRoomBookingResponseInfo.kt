/*
 * Wraps one booking's detailed data and a list of included items; both are nullable.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingResponseInfo (
    val data: MeetingRoomBookingResponseInfoData?,
    val includedList: List<IncludedInfo>?
)
