/*
 * Runs fetchFenteLin on the repository's delegate, cast to ActionHandler, and posts the result to
 * the view model's LiveData. Because it uses postValue, it can run on a background thread and
 * observers still receive the value on the main thread.
 */
package app.fentelin.ui

import app.login.LoginConfiguration
import app.map.ActionHandler
import externallogin.ExternalLoginActivity
import java.lang.ref.WeakReference

class FenteLinFetchCoroutine(
    private val context: ExternalLoginActivity,
    private val repository: ActionHandler,
    private val request: LoginConfiguration,
    private val viewModel: FenteLinViewModel
) {



    suspend operator fun invoke() {

        viewModel.result.postValue((repository.delegate as ActionHandler).fetchFenteLin(WeakReference(context).get()!!, request))

    }
}
