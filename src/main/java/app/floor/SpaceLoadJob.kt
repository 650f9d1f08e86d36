/*
 * Returns utilization for one floor id, read from the action handler's target cast to the
 * app.repository2 WsaRepository.
 */
package app.floor

import app.booking2.Resource
import app.map.ActionHandler
import app.repository2.WsaRepository

// Loads information about floor space utilization
internal suspend fun spaceLoadJob(
    actionHandler: ActionHandler,
    floorId: String
): Resource<WsaSpaceUtilization> {
    return (actionHandler.target as WsaRepository).getFloorUtilization(floorId)
}
