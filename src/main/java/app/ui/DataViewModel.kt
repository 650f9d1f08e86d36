/*
 * Exposes one untyped MutableLiveData, results, that callers set and observers read.
 */
package app.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class DataViewModel(application: Application) : AndroidViewModel(application) {
    val results = MutableLiveData<Any>()
}
