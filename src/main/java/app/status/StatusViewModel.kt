package app.status

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import continuation.WsaRepository
import kotlinx.coroutines.launch

// Calling logout () callback State returned to UI by adding results to liveData
class StatusViewModel : ViewModel() {
    /**
     * postValue is used because the result may arrive off the main thread.
     */
    val status = MutableLiveData<Resource<Boolean>>()

    /**
     * Calling logout () callback State returned to UI by adding results to liveData
     */
    fun refresh(wsaRepository: WsaRepository) {
        // Each call starts a separate logout; results are posted in completion order.
        viewModelScope.launch {
            val result = wsaRepository.logout()
            status.postValue(result)
        }
    }
}
