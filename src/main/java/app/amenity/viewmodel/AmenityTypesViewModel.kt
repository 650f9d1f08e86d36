/*
 * Holds the amenity types result in LiveData so screens can observe it across configuration
 * changes.
 */
package app.amenity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.booking2.Resource

class AmenityTypesViewModel(application: Application) : AndroidViewModel(application) {

    val amenityTypes = MutableLiveData<Resource<*>>()
}
