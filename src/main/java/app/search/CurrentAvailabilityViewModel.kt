/*
 * LiveData holders for availability: singleResult takes FetchSingleCoroutine's Resource, and
 * listResults takes FetchAllCoroutine's key and Resource pairs.
 */
package app.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.booking2.Resource

/*
    Current availability for individual or collection of amenities
*/
class CurrentAvailabilityViewModel(application: Application) : AndroidViewModel(application) {

    val singleResult = MutableLiveData<Resource<*>>()
    val listResults = MutableLiveData<List<Pair<String, Resource<*>>>>()
}
