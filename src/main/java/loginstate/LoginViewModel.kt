/*
 * Holds one LiveData of Resource values, which LoginStateUpdater sets from its neighbourhood
 * lookup.
 */
package loginstate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.booking2.Resource

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    val resultLiveData = MutableLiveData<Resource<*>>()
}
