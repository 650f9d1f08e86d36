/*
 * Asks for desk availability for a set of POI ids and publishes the answer on results.
 * loadAvailableDesks builds the request model and launches a LoadRequestCoroutine in
 * viewModelScope. That coroutine calls WsaRepository and posts back to this ViewModel.
 */
package app.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import app.api.DeskBookingAvailabilityAttributes
import app.api.DeskBookingAvailabilityData
import app.api.DeskBookingAvailabilityRequestModel
import app.booking2.Resource
import app.booking2.SingleLiveEvent
import app.booking2.toUtcIsoString
import app.map.ActionHandler
import app.repository2.WsaRepository
import java.time.LocalDate
import kotlinx.coroutines.launch

class ProjectViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written by LoadRequestCoroutine through postValue from its coroutine.
     */
    val results = SingleLiveEvent<Resource<*>>()

    /**
     * Asks which of the given desks are free from [now] (UTC ISO) until the end of today; the
     * answer arrives on [results].
     */
    fun loadAvailableDesks(now: String, poiUuids: ArrayList<String>) {
        viewModelScope.launch {
            // Each call builds a new ActionHandler and WsaRepository. The ids are copied into an
            // ArrayList<Any> because that is the type the attributes model takes.
            LoadRequestCoroutine(
                ActionHandler(WsaRepository(), 0),
                DeskBookingAvailabilityRequestModel(
                    DeskBookingAvailabilityData(
                        "desk-booking-requests",
                        DeskBookingAvailabilityAttributes(now, toUtcIsoString(LocalDate.now(), "23:59:59"), ArrayList<Any>(poiUuids))
                    )
                ),
                this@ProjectViewModel
            ).run()
        }
    }
}
