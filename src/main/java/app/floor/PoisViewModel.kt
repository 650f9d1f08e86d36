package app.floor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.poi.model.PoiDetailsModel
import app.poi.model.PoisResponse
import app.poi.model.WsaPoiTypesData
import app.poi.model.WsaPoiTypesResponse
import attributes.PoiAttribute
import app.meetingroom.MeetingRoomAvailability3
import app.location.AppCallbacks
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking2.SingleLiveEvent
import common.formatAvailabilityDuration
import app.map.ActionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.ExceptionLogCoroutine
import mappers.toPoiUiModel
import app.secure.EncryptedSecureStorageWrapper
import app.poi.model3.PoiDetailsUiModel
import app.model.WsaUtilizationModel

class PoisViewModel : BaseFloorViewModel() {
    private val TAG = "GetPoisViewModel"
    var pois = ArrayList<PoiDetailsModel>()
    val poisLiveData = MutableLiveData<ArrayList<PoiDetailsModel>>()
    lateinit var getPoisJob: Job
    private val _status = MutableLiveData<Resource<ArrayList<PoiDetailsModel>>>()
    private val _result = SingleLiveEvent<Resource<List<PoiDetailsUiModel>>>()
    val result: SingleLiveEvent<Resource<List<PoiDetailsUiModel>>>
        get() = _result
    private val _count = SingleLiveEvent<Resource<Int>>()
    val count: SingleLiveEvent<Resource<Int>>
        get() = _count

    private val _filters = MutableLiveData<Resource<List<String>>>()
    val filters: MutableLiveData<Resource<List<String>>>
        get() = _filters
    val selection = SingleLiveEvent<Resource<String>>()

    private val deskPrefix = "desk"

    fun startPoisJob(
        poisModel: app.poi.model.PoiModel,
        callBacks: AppCallbacks,
        getFiltersCallbacks: AppCallbacks?,
        getBookingAvailabilitiesCallback: ActionHandler?,
        deleteBookingCallback: ActionHandler?,
        getAvailabilityCallBacks: AppCallbacks?,
        getACODeskCallback: ActionHandler?,
        withConnectivity: Boolean,
    ) {
        // On the first call getPoisJob has never been assigned; the resulting exception is only
        // logged, on a scope detached from the ViewModel, so the first fetch still starts.
        try {
            getPoisJob.cancel()
        } catch (e: UninitializedPropertyAccessException) {
            CoroutineScope(Job()).launch {
                ExceptionLogCoroutine(
                    tag = TAG,
                    message = "getPoisJob not initialized",
                    exception = e
                )()
            }
        }

        // Replacing the job after cancelling the old one means at most one polling job from this
        // method runs at a time within viewModelScope.
        getPoisJob = viewModelScope.launch {
            pollingSyncCoroutine(
                filterParams = poisModel,
                appModel = this@PoisViewModel,
                shardingManager = getBookingAvailabilitiesCallback,
                partiesManager = deleteBookingCallback,
                hasEndlessLoop = withConnectivity,
                appCallbacks = callBacks,
                workspaceService = getFiltersCallbacks,
                actionHandler = getACODeskCallback,
                AppCallbacks = getAvailabilityCallBacks,
                coroutineScope = this
            )
        }
    }

    /**
     * Builds one model per POI that has a location; POIs without one are skipped. Attribute,
     * utilization and type data are optional and only fill fields when present.
     */
    fun buildPoiList(
        poisResult: Resource<PoisResponse>,
        poisAttributesResult: Resource<ArrayList<PoiAttribute>>?,
        poisUtilizationResult: Resource<List<WsaUtilizationModel>>?,
        poisTypeResult: Resource<WsaPoiTypesResponse>?,
    ): ArrayList<PoiDetailsModel> {
        val poisList = ArrayList<PoiDetailsModel>()
        // Keyed by poiId and looked up with the POI id; with duplicate ids the last entry wins.
        val poisAttributesMap = poisAttributesResult?.data?.associateBy { it.poiId }
        val poisUtilizationMap = poisUtilizationResult?.data?.associate {
            it.poiId to it
        }
        val poisTypeMap: Map<String?, WsaPoiTypesData?>? =
            poisTypeResult?.data?.poiTypes?.associate {
                it?.poiTypeId to it
            }

        poisResult.data?.pois?.forEach {
            if (it?.attributes?.location != null) {
                val buildingId = it.relationships?.building?.id

                // updateBuilding is called for every located POI, so the building seen last in the
                // list is the one left set.
                buildingId?.let { bId ->
                    updateBuilding(bId)
                }

                // The location is only converted to a point once a georeference is available
                val geoPoint = if (georeference != null)
                    geoToPointF(it.attributes?.location) else null

                val macId = it.id

                val attributes = poisAttributesMap?.get(macId)?.value

                val utilization = poisUtilizationMap?.get(macId)
                // A missing poiTypeId is looked up as an empty key, which leaves the label null
                // unless a type is keyed that way.
                val poiTypeLabel = poisTypeMap
                    ?.get(it.attributes?.poiTypeId ?: "")
                    ?.details
                    ?.label

                poisList.add(
                    PoiDetailsModel(
                        it.id,
                        it.attributes?.name,
                        it.attributes?.resourceId,
                        it.attributes?.enabled,
                        it.attributes?.referenceUrl,
                        it.attributes?.category,
                        it.attributes?.subCategory,
                        it.attributes?.neighbourhoods,
                        it.attributes?.amenities,
                        it.attributes?.renderTypes,
                        it.attributes?.amenityType!!,
                        it.attributes?.subType!!,
                        it.attributes?.poiTypeId!!,
                        it.attributes?.uuid!!,
                        geoPoint,
                        AmenityCategory.fromValue(it.attributes?.amenityType),
                        PoiCategory.fromValue(it.attributes?.category),
                        it.attributes?.floorId,
                        attributes,
                        utilization?.maxSimultaneousUtilization,
                        utilization?.utilization,
                        utilization?.maxEverUtilization,
                        it.attributes?.location,
                        it.attributes?.wsaNeighbourhood,
                        buildingId,
                        poiTypeLabel
                    )
                )
            }
        }

        return poisList
    }

    suspend fun loadPois(
        viewModel: PoisViewModel,
        scope: CoroutineScope,
        poisResult: Resource<PoisResponse>,
        poisAttributesResult: Resource<ArrayList<PoiAttribute>>?,
        poisUtilizationResult: Resource<List<WsaUtilizationModel>>?,
        poisTypeResult: Resource<WsaPoiTypesResponse>?,
        getBookingAvailabilitiesCallback: ActionHandler?,
        getAvailabilityCallBacks: ActionHandler?,
    ) {
        // On any non-success status both the status and the result observers receive the error
        // code and the current pois list is left untouched.
        if (poisResult.status != ResultStatus.SUCCESS) {
            viewModel._status.value = Resource(errorCode = poisResult.errorCode)
            viewModel._result.value =
                Resource(errorCode = Resource<ArrayList<PoiDetailsModel>>(errorCode = poisResult.errorCode).errorCode)
            return
        }

        viewModel.pois = viewModel.buildPoiList(
            poisResult,
            poisAttributesResult,
            poisUtilizationResult,
            poisTypeResult
        )

        // The stored token is read only when an availability handler is passed; otherwise the
        // empty token keeps booking enrichment off even if a booking handler is given.
        val token = if (getAvailabilityCallBacks != null) EncryptedSecureStorageWrapper.getToken() else ""
        val shouldEnrichWithBookings =
            getBookingAvailabilitiesCallback != null && token.isNotEmpty()

        if (shouldEnrichWithBookings) {
            val meetingRoomIds = viewModel.pois
                .filter { it.poiCategory == PoiCategory.MEETING_ROOM }
                .map { it.resourceId ?: "" }

            // The deferred is awaited at once, so the batch request does not overlap other work
            // here; it only runs in the scope passed in.
            val bookingsDeferred = scope.async {
                batchSendCoroutine(getBookingAvailabilitiesCallback!!, ArrayList(meetingRoomIds))
            }

            val bookingsResult: Resource<Map<String, MeetingRoomAvailability3>> =
                bookingsDeferred.await()
            // On a failed booking lookup the POIs are still published, just without availability
            // text.
            if (bookingsResult.status == ResultStatus.SUCCESS) {
                bookingsResult.data?.forEach { (resourceId, availability) ->
                    val slots = availability.slots
                    val meta = availability.meta
                    // Rooms whose availability lacks slots or meta keep their previous
                    // availabilityText.
                    if (slots != null && meta != null) {
                        val formattedAvailability = formatAvailabilityDuration(slots, meta, availability.state)
                        // Only the first POI with a matching resourceId receives the text; a
                        // meeting room without a resourceId was queried under an empty id and is
                        // never matched here.
                        viewModel.pois.find { it.resourceId == resourceId }?.availabilityText =
                            formattedAvailability
                    }
                }
            }
        }

        // Status is set after enrichment so observers see the availability text already applied.
        viewModel._status.value = Resource(ResultStatus.SUCCESS, viewModel.pois)

        // POIs without a geolocation are dropped from the UI result, although they remain in pois
        // and in the status value set above.
        val processedPoiModels = viewModel.pois.mapNotNull { poi ->
            val deskStateId = poi.geolocation
            if (deskStateId != null) {
                 toPoiUiModel(poi)
            } else null
        }

        val poiListMenuItem = y5.r_2.s0(processedPoiModels)
        viewModel._result.value = Resource(ResultStatus.SUCCESS, poiListMenuItem)
    }

    fun fetchPois(
        viewModel: PoisViewModel,
        poisModel: app.poi.model.PoiModel,
        poisCallbacks: AppCallbacks,
        getFiltersCallbacks: AppCallbacks? = null,
        getAvailabilityCallBacks: ActionHandler? = null
    ) {

        // This path never polls with connectivity and passes no delete, ACO desk or availability
        // callbacks; the given handler is used only for booking availabilities.
        viewModel.startPoisJob(
            poisModel = poisModel,
            callBacks = poisCallbacks,
            getFiltersCallbacks = getFiltersCallbacks,
            getBookingAvailabilitiesCallback = getAvailabilityCallBacks,
            deleteBookingCallback = null,
            getAvailabilityCallBacks = null,
            getACODeskCallback = null,
            withConnectivity = false
        )
    }

    /**
     * Runs in the given ViewModel's scope, not in a job tracked by getPoisJob, so it is not
     * cancelled by startPoisJob.
     */
    fun launchPoisFetch(viewModel: PoisViewModel, floorWSAId: WsaFilterOption, userId: WsaFilterOption, callbacks: AppCallbacks) {
        viewModel.viewModelScope.launch {
            val ctx = DeskCancelFragment(
                poisCallbacks = callbacks,
                floorWSAId = floorWSAId,
                userId = userId,
                viewModel = viewModel,
            )
            ctx()
        }
    }

}
