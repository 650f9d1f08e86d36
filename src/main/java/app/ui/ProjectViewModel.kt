package app.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import app.booking2.SingleLiveEvent

class ProjectViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A single-live event is for one-shot delivery of each result.
     */
    val results = SingleLiveEvent()
}
