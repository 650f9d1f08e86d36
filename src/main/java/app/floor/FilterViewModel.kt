/*
 * Holds one results event that filterSearchJob fills with the outcome of a POI search.
 */
package app.floor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.booking2.Resource
import app.booking2.SingleLiveEvent

class FilterViewModel(application: Application) : AndroidViewModel(application) {
    val results = SingleLiveEvent<Resource<*>>()
}
