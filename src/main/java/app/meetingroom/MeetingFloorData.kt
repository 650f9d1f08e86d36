package app.meetingroom

import app.poi.model.WsaPoisDataStore
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import wsa.WsaContactIncludedInfo

/**
 * The resources that one meeting room booking's answer includes, by type: the floors, the room
 * (pois), the buildings and the guests (contacts).
 */
data class MeetingFloorData(
    val floors: List<WsaFloor>?,
    val pois: List<WsaPoisDataStore>?,
    val buildings: List<WsaBuilding>?,
    val contacts: List<WsaContactIncludedInfo>?
)
