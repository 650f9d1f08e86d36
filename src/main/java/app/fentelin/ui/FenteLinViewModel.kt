/*
 * Holds the LiveData that FenteLinFetchCoroutine posts route results into. As an AndroidViewModel,
 * it keeps that value across configuration changes.
 */
package app.fentelin.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.booking2.Resource
import app.fentelin.request.WsaDynamicFenteLinResponse

class FenteLinViewModel(application: Application):AndroidViewModel(application) {
    val result = MutableLiveData<Resource<WsaDynamicFenteLinResponse?>>()
}
