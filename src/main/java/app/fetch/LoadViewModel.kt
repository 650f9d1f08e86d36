/*
 * Runs a login on the view model's coroutine scope and hands the returned Resource to observers of
 * state. The work is launched in viewModelScope, so it is cancelled if the view model is cleared
 * before the login returns.
 */
package app.fetch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.booking2.SingleLiveEvent
import app.login.LoginConfiguration
import app.map.ActionHandler
import externallogin.ExternalLoginActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class LoadViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Star-projected, so it carries whatever Resource the login call returns, read without a
     * checked data type.
     */
    val state = SingleLiveEvent<Resource<*>>()

    // Logs in through the repository's handler and posts the result to state
    fun load(loginRepository: ActionHandler, activity: ExternalLoginActivity, externalLoginConfiguration: LoginConfiguration) {

        viewModelScope.launch {
            val loginActivity = WeakReference(activity).get()!!
            val result = (loginRepository.target as ActionHandler).login(loginActivity, externalLoginConfiguration)
            state.postValue(result)
        }
    }
}
