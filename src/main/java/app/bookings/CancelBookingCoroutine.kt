/*
 * When invoked, launches a CancelBookingTask for one booking in the fragment's view model scope,
 * using an ActionHandler over a new WorkspaceRepository.
 */
package app.bookings

import app.map.ActionHandler
import app.repository2.WsaRepository
import app.repository.WorkspaceRepository
import viewmodel.CancelBookingTask
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CancelBookingCoroutine(
    private val fragment: DeskCancelFragment,
    private val bookingId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null bookingId becomes the text "null" here rather than failing.
        val id = bookingId.toString()
        val viewModel = fragment.cancelDeskBookingViewModel
        val handler = ActionHandler(WorkspaceRepository(WsaRepository()), 16)
        viewModel.viewModelScope.launch(block = CancelBookingTask(handler, id, viewModel))
    }
}
