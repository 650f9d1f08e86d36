package app.login3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.IdmActivity
import app.booking2.Resource
import app.booking2.ResultStatus
import app.location.AppCallbacks
import continuation.WsaRepository
import kotlinx.coroutines.launch
import logging.LogEvent
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude

/**
 * [ViewModel] that holds the login state and [LoginError]s to display to the client.
 * */
class LoginViewModel : ViewModel() {

    private val tag = "LoginViewModel"

    val statusResult = MutableLiveData<Resource<*>>()

    /**
     * LiveData that can be observed to react to change in login status.
     * */
    val loggedIn = MutableLiveData<Boolean>().apply {               // Initialise to false when it is instantiated
        value = false
    }
    /**
     * Same object as loggedIn, exposed under a second name; posting to either is seen by observers
     * of both.
     */
    val loggedInResult: MutableLiveData<Boolean> = loggedIn

    /**
     * LiveData that holds,
     * - [LoginError.NoError] as its initial value, or
     * - [LoginError.SomethingWentWrong] if the authentication failed.
     * */
    val error = MutableLiveData<LoginError>().apply {               // Initialise to no error when it is instantiated
        value = LoginError.NoError
    }
    /**
     * Same object as error, exposed under a second name.
     */
    val errorResult: MutableLiveData<LoginError> = error

    /**
     * Fetches the stored project's details (the [wsaTypesToInclude] parts) into [statusResult], as
     * the sign-in screen's result handler asks when project and floors are already chosen.
     */
    fun fetchStatus(projectId: String, wsaTypesToInclude: ArrayList<WsaTypeToInclude>) {
        viewModelScope.launch {
            FetchStatusCoroutine(AppCallbacks(app.repository.wsa.WsaRepository(0), 14), projectId, wsaTypesToInclude, this@LoginViewModel)()
        }
    }

    /** - Authenticates the client.
     *  - If the authentication is successful, [loggedIn] is set to true.
     * - else, if the authentication fails, [error] is set to [LoginError.SomethingWentWrong].
     * @param wsaRepository holder of the [WsaRepository] used to authenticate.
     * @param idmActivity the [IdmActivity] used for the authentication.
     * */
    fun login(wsaRepository: AppCallbacks, idmActivity: IdmActivity) {
        // Tied to viewModelScope, so the authentication is cancelled when this ViewModel is
        // cleared.
        viewModelScope.launch {
            // The language code is passed as a fixed "en" whatever the device locale, and a bad
            // target type throws here inside the coroutine.
            val result = (wsaRepository.target as WsaRepository).authenticate(idmActivity, "en") as Resource<*>
            LogEvent(tag, "login :: result status = ${result.status}").send()
            // Only SUCCESS counts as logged in; every other status, loading included, is reported
            // as SomethingWentWrong.
            if (result.status == ResultStatus.SUCCESS) loggedIn.postValue(true)
            else error.postValue(
                LoginError.SomethingWentWrong)
        }
    }
}
