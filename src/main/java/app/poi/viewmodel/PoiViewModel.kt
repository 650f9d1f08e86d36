package app.poi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.booking2.Resource

class PoiViewModel(application: Application) : AndroidViewModel(application) {

    private val status = MutableLiveData<Any>()

    /**
     * Public and mutable so a fetch can post into it; observers receive each Resource posted.
     */
    val results = MutableLiveData<Resource>()

}
