/*
 * Posts desk booking requests, together with the given items, through the WsaRepository reached
 * via the ActionHandler's service, then publishes the returned Resource on the viewModel's
 * results.
 */
package app.ui

import app.desk.booking.PostDeskBookingRequestsConfiguration
import app.mainaction.DeskItemUI
import app.map.ActionHandler
import app.repository2.WsaRepository

class UpdateCoroutine(
    private val repository: ActionHandler,
    private val request: PostDeskBookingRequestsConfiguration,
    private val items: ArrayList<DeskItemUI?>,
    private val viewModel: DataViewModel
) {

    suspend fun run() {
        viewModel.results.postValue((repository.service as WsaRepository).postDeskBookingRequests(request, items))
    }
}
