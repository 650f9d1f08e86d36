package app.desk.booking

import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor as IncludedFloor

/**
 * The user's desk bookings, with the POIs, floors and buildings that the response includes.
 */
data class DeskBookingResponse(
    val data: List<WSADeskBookingResponseData>?,
    val included: DeskBookingIncluded?
)

/**
 * Resources named by the bookings' relationships, split by type.
 */
data class DeskBookingIncluded(
    val pois: List<WsaIncluded> = emptyList(),
    val floors: List<IncludedFloor> = emptyList(),
    val buildings: List<WsaBuilding> = emptyList()
)
