/*
 * Loads the user's desk bookings through a WorkspaceRepository and turns a booking response into
 * DeskItemUI rows. startPolling runs the load in viewModelScope, either once or in a loop, and
 * posts each Resource to results. stopGetDeskBookingPolling cancels that job. toDeskItems is
 * called separately with a DeskBookingResponse. It joins each booking with the included POI and
 * floor records and with ProjectSelectionState lookups.
 */
package app.ui

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import app.booking2.Resource
import app.booking2.SingleLiveEvent
import app.booking2.formatDateLabel
import app.desk.booking.DeskBookingResponse
import app.mainaction.DeskItemUI
import app.map.ActionHandler
import app.projectselection2.ProjectSelectionState
import app.repository.WorkspaceRepository

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeskBookingViewModel(application: Application) : AndroidViewModel(application) {

    val tag = "GetDeskBookingViewModel"

    /**
     * Holds the latest Resource from getDeskBookingResponse; postValue lets the coroutine publish
     * without switching threads.
     */
    val results = SingleLiveEvent<Resource<*>>()

    /**
     * lateinit with no initial job, so both cancel sites check isInitialized first; reading it
     * before startPolling would throw.
     */
    lateinit var pollingJob: Job

        /**
         * Each call cancels the previous pollingJob before replacing it, so only one poll keeps
         * running.
         */
        fun startPolling(
            names: List<String>,
            values: List<String>,
            repository: ActionHandler,
            infinite: Boolean = false
        ) {
            // Loads once, or keeps reloading every 30 seconds when infinite
            if (::pollingJob.isInitialized) pollingJob.cancel()
            // viewModelScope ties the job to this ViewModel, so polling also stops when the
            // ViewModel is cleared.
            pollingJob = viewModelScope.launch {
                do {
                    // The cast requires the ActionHandler's target to be a WorkspaceRepository;
                    // any other target throws ClassCastException inside the coroutine.
                    val response = (repository.target as WorkspaceRepository)
                        .getDeskBookingResponse(names, values)
                    results.postValue(response)
                } while (infinite.also { if (it) delay(30000) })
            }
        }

        /** Stops the polling that startPolling began. */
        fun stopGetDeskBookingPolling() {
            // Does nothing if startPolling never ran; cancelling a job that is already cancelled
            // has no further effect.
            if (::pollingJob.isInitialized) pollingJob.cancel()
        }

        fun toDeskItems(
            context: Context,
            response: DeskBookingResponse?
        ): ArrayList<DeskItemUI> {
            // A null response and null data both give an empty list instead of failing.
            if (response == null) {
                return ArrayList()
            }
            val data = response.data ?: return ArrayList()
            return data.mapNotNull { attrs ->
                val included = response.included

                // First included POI whose id equals the booking's poiId relationship; null when
                // included is absent or nothing matches.
                val poiAttrs = included?.pois?.firstOrNull { it.id == attrs.relationships?.poiId }?.attributes
                val floor = included?.floors?.firstOrNull { it.id == attrs.attributes?.floorId }

                // Bookings whose floor ProjectSelectionState does not know are dropped by
                // mapNotNull; a missing floor is looked up with an empty id.
                ProjectSelectionState.findFloorById(floor?.id ?: "")?.let {
                    // -1 marks an unknown floor number and leaves floorDisplayNumber empty below.
                    val floorNumber = floor?.attributes?.floorNumber ?: -1
                    // The zoned start time is moved to the device zone before taking the date, so
                    // a time just after midnight UTC can fall on the previous local day in a zone
                    // behind UTC.
                    val startDateTime = attrs.attributes?.startTime?.let { startTime ->
                        ZonedDateTime.parse(startTime).withZoneSameInstant(ZoneId.systemDefault()).toLocalDate()
                    }

                    // Today and tomorrow, by the device clock, get fixed string resources; other
                    // dates pass their ISO yyyy-MM-dd text to formatDateLabel, and a null date
                    // ends up as an empty label.
                    val bookingTimeLabel = when (startDateTime) {
                        LocalDate.now() -> context.getString(2132017713)
                        LocalDate.now().plusDays(1) -> context.getString(2132017715)
                        else -> startDateTime?.toString()?.let { date -> formatDateLabel(context, date) }
                    }

                    // Weekday abbreviation, two-digit day, full month name and year, in the
                    // default locale.
                    val startDateFormatted = startDateTime?.format(
                        DateTimeFormatter.ofPattern("E, dd MMMM yyyy")
                    )

                    // A null floorId or a building lookup with no match leaves buildingName empty.
                    val building = attrs.attributes?.floorId?.let { floorId ->
                        ProjectSelectionState.findBuildingByFloorId(floorId)
                    }
                    val buildingName = building?.attributes?.name
                    val poiId = attrs.relationships?.poiId
                    // geoShape and typeCode repeat the POI lookup by poiId, and each falls back to
                    // an empty string.
                    val geoShape =
                        included?.pois?.firstOrNull { poi -> poi.id == (poiId ?: "") }?.attributes?.geoshape
                            ?: ""
                    val typeCode =
                        included?.pois?.firstOrNull { poi -> poi.id == poiId }?.attributes?.poiTypeCode
                            ?: ""

                    // Layout URLs are served by the runtime-service path on the api-service host
                    var floorMapUrl = floor?.attributes?.layout?.url
                    if (!floorMapUrl.isNullOrEmpty() && !floorMapUrl.contains("runtime-service")) {
                        val serviceUrl = floorMapUrl.replace("runtime", "runtime-service")
                        floorMapUrl = serviceUrl.substring(0, 8) + "api-service." + serviceUrl.substring(8)
                    }

                    // Missing texts become empty strings, except deskName, which falls back to
                    // "Desk". Height falls back to 0.0, and referencePoints may stay null.
                    DeskItemUI(
                        bookingID = attrs.id ?: "",
                        deskName = poiAttrs?.name ?: "Desk",
                        floorDisplayNumber = if (floorNumber != -1) "Floor $floorNumber" else "",
                        floorName = floor?.attributes?.name ?: "",
                        floorUuid = floor?.id ?: "",
                        buildingName = buildingName ?: "",
                        bookedDateShort = bookingTimeLabel ?: "",
                        bookedDateLong = startDateFormatted ?: "",
                        mapUrl = floorMapUrl ?: "",
                        poiGeoShape = geoShape,
                        height = floor?.attributes?.layout?.height?.toDouble() ?: 0.0,
                        referencePoints = floor?.attributes?.layout?.referencePoints,
                        poiType = typeCode,
                        poiId = poiId ?: "",
                        floorNumber = floorNumber
                    )
                }
            }.toMutableList() as ArrayList<DeskItemUI>
        }

}
