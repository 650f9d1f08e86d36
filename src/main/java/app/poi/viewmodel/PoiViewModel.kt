/*
 * Exposes a results LiveData that the screen observes, and starts temperature offset requests in
 * the view model's coroutine scope through FetchPoisCoroutine, which posts each Resource back into
 * results.
 */
package app.poi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.map.ActionHandler
import kotlinx.coroutines.launch

class PoiViewModel(application: Application) : AndroidViewModel(application) {

    private val status = MutableLiveData<Any>()

    /**
     * Holds the latest Resource posted by FetchPoisCoroutine; only the newest value is kept.
     */
    val results = MutableLiveData<Resource<*>>()

    /** Sets the temperature offset of an area; the result is posted to [results]. */
    fun changeTemperatureOffset(repository: ActionHandler, actionRequestKey: String, areaId: String, offset: String) {
        // viewModelScope cancels the request if the view model is cleared before it finishes, so
        // nothing is posted after that.
        viewModelScope.launch {
            FetchPoisCoroutine(repository, actionRequestKey, areaId, offset, this@PoiViewModel).fetch()
        }
    }

}
