package app.floor

import app.booking2.Resource
import app.map.ActionHandler
import app.repository.WorkspaceRepository

/**
 * Requests availabilities with maxConcurrentCalls fixed at 1, so the config entries are not
 * fetched in parallel.
 */
suspend fun batchSendCoroutine(
    actionHandler: ActionHandler,
    aggregationConfig: ArrayList<Any>
): Resource {
    return (actionHandler.repository as WorkspaceRepository).getMeetingRoomAvailabilities(
        aggregationConfig,
        maxConcurrentCalls = 1
    )
}
