/*
 * Posts a desk-booking request through the handler's repository and sends the returned Resource to
 * events.
 */
package app.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import app.booking2.SingleLiveEvent
import app.booking2.Resource
import app.map.ActionHandler

import kotlinx.coroutines.launch

class UtilizationViewModel(application: Application) : AndroidViewModel(application) {
    val events = SingleLiveEvent<Resource<*>>()

    fun load(request: Any, repository : ActionHandler, params: String) {
        // viewModelScope cancels the request when the view model is cleared.
        viewModelScope.launch {
            // wsaRepository must be a WsaRepository, or the cast throws.
            events.postValue((repository.wsaRepository as app.repository2.WsaRepository).postDeskBooking(request, params))
        }
    }
}
