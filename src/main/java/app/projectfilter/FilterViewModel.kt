/*
 * Holds the LiveData through which a project filter result of any Resource type is published.
 */
package app.projectfilter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.booking2.Resource

class FilterViewModel(application: Application) : AndroidViewModel(application) {

    internal val filterResult = MutableLiveData<Resource<*>>()


}
