package cancelbooking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.map.ActionHandler
import app.repository.WorkspaceRepository
import kotlinx.coroutines.launch

/**
 * Cancels one desk booking; the result is published to [cancelDeskResponseLiveData].
 */
class CancelDeskBookingViewModel : ViewModel() {

    val cancelDeskResponseLiveData = MutableLiveData<Resource<*>>()

    /** handler.target is the WorkspaceRepository that sends the cancel request. */
    fun cancelDeskBooking(handler: ActionHandler, bookingId: String) {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // handler.target must be a WorkspaceRepository; anything else throws
            // ClassCastException inside the coroutine.
            cancelDeskResponseLiveData.value =
                (handler.target as WorkspaceRepository).cancelDeskBooking(bookingId)
        }
    }
}
