/*
 * Bundles an event booking's display data: venue, floor and point-of-interest identifiers, an
 * optional RSVP status and a non-null list of reference points.
 */
package app.mainaction

import app.parcel.RsvpStatus
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore

data class EventItemUI(
    val eventId:String,
    val eventName:String,
    val bookedTime:String,
    val venueName:String,
    val floorUuid:String,
    val floorNumber:String,
    val buildingName:String,
    val poiId:String,
    val poiName:String,
    val resourceResponse: RsvpStatus?,
    val wsaReferencePointsStores: List<WsaReferencePointsStore>,
    val height:Int
)
