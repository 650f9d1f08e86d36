/*
 * Requests utilization for one user token from the handler's repository, or yields null without a
 * request when the handler is null.
 */
package app.floor

import app.booking2.Resource
import app.map.ActionHandler
import app.repository2.WsaRepository
import utilization.model.UtilizationApiResponse

suspend fun keyLookupCoroutine(action: ActionHandler?, userTokenId: String?): Resource<UtilizationApiResponse?>? {
    return if (action == null) null else {
        (action.target as WsaRepository).getUtilization(null, listOf(userTokenId ?: ""))
    }
}
