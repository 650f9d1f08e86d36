/*
 * Holds only a MutableLiveData of Resource, into which SearchCoroutine posts cancellation results.
 */
package app.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.booking2.Resource

class SearchViewModel(
    application: Application
) : AndroidViewModel(application) {

    val results = MutableLiveData<Resource<*>>()
}
