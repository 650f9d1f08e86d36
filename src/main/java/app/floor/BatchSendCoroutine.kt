package app.floor

import app.booking2.Resource
import app.map.ActionHandler
import app.repository.WorkspaceRepository
import com.rensabex.itasdk.meetingRoom.model.MeetingRoomAvailability

/**
 * Requests the current availability of the given rooms (by email), with a minimum free
 * duration of 1 minute.
 */
suspend fun batchSendCoroutine(
    actionHandler: ActionHandler,
    aggregationConfig: ArrayList<String>
): Resource<Map<String, MeetingRoomAvailability>?> {
    return (actionHandler.target as WorkspaceRepository).fetchBuilding(
        aggregationConfig,
        1
    )
}
