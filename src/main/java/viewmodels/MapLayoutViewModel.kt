/*
 * Holds untyped LiveData; loadPoi posts the repository's area-level result into the public
 * layoutResult from its coroutine.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class MapLayoutViewModel(application: Application) : AndroidViewModel(application) {
    
    private val poiListResult = MutableLiveData<Any?>()
    
    val layoutResult = MutableLiveData<Any?>()
    
}
