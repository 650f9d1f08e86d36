/*
 * An application-scoped AndroidViewModel holding one private LiveData of Unit.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class AreaViewModel(application: Application) : AndroidViewModel(application) {

    private val _floors = MutableLiveData<Unit>()

}
