package app.floor

import app.booking2.Resource
import app.map.ActionHandler
import app.repository2.WsaRepository

/**
 * Returns null without a request when no action handler is given; a null token is sent as an empty
 * string.
 */
suspend fun keyLookupCoroutine(action: ActionHandler?, userTokenId: String?): Resource? {
    return if (action == null) null else {
        (action.repository as WsaRepository).getFloorUtilization(userTokenId ?: "")
    }
}
