/*
 * Pairs a list of bookings with their included resources; either may be null.
 */
package com.rensabex.itasdk.meetingRoom.model

import include.IncludeContainer

data class MeetingRoomBookingResponse(
    val data: List<MeetingRoomBookingResponseData>?,
    val includedList: IncludeContainer?,
)
