/*
 * Exposes a Resource LiveData that loadUtilization fills by launching a coroutine in
 * viewModelScope, which asks the repository for "poi" events over the given floors and assigns the
 * result to the LiveData value on the main thread.
 */
package app.favourites4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.repository2.WsaRepository
import app.schedule.ScheduleCallback
import kotlinx.coroutines.launch

class UtilizationViewModel : ViewModel() {

    private val mutableUtilization = MutableLiveData<Resource<*>>()
    val utilization: MutableLiveData<Resource<*>> = mutableUtilization

    fun loadUtilization(floors: ArrayList<Any>, api: ScheduleCallback) {
        viewModelScope.launch {
            val result = (api.repository as WsaRepository).getEvents("poi", floors)
            mutableUtilization.value = result
        }
    }
}
