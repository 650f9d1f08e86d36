/*
 * Turns the workspace backend's POI responses into display models for a floor map and hands them
 * to observers through LiveData. startPoisJob runs one polling coroutine at a time and replaces
 * any earlier job. loadPois builds poiList with buildPoiList, which joins POIs with availability,
 * utilization and type data by id. It can fill in meeting-room occupancy from a booking lookup,
 * then posts the list to _status and the UI form to result. toPoiUiModel adds floor, site and
 * building data from ProjectSelectionState, callPoisLoad and retryLastRequest feed the POI-type
 * filters, and getPoiDetails loads one POI into pois.
 */
package app.floor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.poi.model.PoiDetailsModel
import app.poi.model.PoisResponse
import app.poi.model.WsaPoiTypesData
import app.poi.model.WsaPoiTypesResponse
import app.poi.model.ProjectFilterKey
import availability.PoiAvailability
import com.rensabex.itasdk.meetingRoom.model.MeetingRoomAvailability
import app.location.AppCallbacks
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking2.SingleLiveEvent
import app.booking2.formatAvailabilityDuration
import app.map.ActionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.LogEvent
import app.secure.EncryptedSecureStorageWrapper
import app.poi.model3.PoiDetailsUiModel
import app.poi.model3.AmenitiesItem
import app.poi.catalog.PoiIcon
import app.poi.catalog.PoiType
import app.poi.catalog.PoiTypeTable
import app.projectselection2.ProjectSelectionState
import utilization.model.UtilizationApiResponse

class PoisViewModel : FloorCalibrationViewModel() {
    private val TAG = "GetPoisViewModel"
    /**
     * Replaced as a whole on each successful loadPois, after which occupancy strings are written
     * into its items in place, so a reference held from before a load goes stale.
     */
    var poiList = ArrayList<PoiDetailsModel>()
    /** Details of the one POI getPoiDetails loaded (the office's meeting event click). */
    val pois = MutableLiveData<Resource<PoiDetailsUiModel>>()
    val poisLiveData = MutableLiveData<Resource<Any?>>()
    /**
     * Holds the current polling coroutine and stays uninitialized until the first startPoisJob,
     * which is why that method guards its cancel call.
     */
    lateinit var getPoisJob: Job
    /**
     * Gets the full poiList on success, or only an error code, from loadPois.
     */
    private val _status = MutableLiveData<Resource<ArrayList<PoiDetailsModel>>>()
    private val _result = SingleLiveEvent<Resource<List<PoiDetailsUiModel>>>()
    val result: SingleLiveEvent<Resource<List<PoiDetailsUiModel>>>
        get() = _result
    private val _count = SingleLiveEvent<Resource<Int>>()
    val count: SingleLiveEvent<Resource<Int>>
        get() = _count

    private val _filters = MutableLiveData<Resource<WsaPoiTypesResponse?>>()
    val filters: MutableLiveData<Resource<WsaPoiTypesResponse?>>
        get() = _filters
    /**
     * Kept so retryLastRequest can replay the same keys; the caller's list itself is stored, so
     * later changes the caller makes to it show up in a retry.
     */
    var lastPoiTypesRequest: ArrayList<ProjectFilterKey> = ArrayList()

    /**
     * Loads the POI types of the given projects into [filters] (LOADING first).
     */
    fun callPoisLoad(keys: ArrayList<ProjectFilterKey>) {
        lastPoiTypesRequest = keys
        // LOADING is posted synchronously before the launch, so observers see it before the
        // request result replaces it.
        _filters.value = Resource(ResultStatus.LOADING, null)
        viewModelScope.launch {
            _filters.value = continuation.WsaRepository(14).getPoiTypes(keys)
        }
    }

    /** Repeats the last POI types request. */
    fun retryLastRequest() = callPoisLoad(lastPoiTypesRequest)
    val selection = SingleLiveEvent<Resource<String>>()

    /**
     * Passed as the only prefix to the current-availability request in getPoiDetails.
     */
    val deskPrefix = "desk"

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
        try {
            // Stops the earlier polling job so two loops never post to the same LiveData; on the
            // first call the property is still unset and reading it throws.
            getPoisJob.cancel()
        } catch (e: UninitializedPropertyAccessException) {
            // The failure is only logged, on a separate scope so the send does not hold up this
            // method; the new job is started either way.
            CoroutineScope(Job()).launch {
                LogEvent(TAG, "getPoisJob not initialized: $e").send()
            }
        }

        // The job runs in viewModelScope, so it ends with the ViewModel; withConnectivity is
        // handed on as hasEndlessLoop.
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

    fun buildPoiList(
        poisResult: Resource<Any?>,
        poisAttributesResult: Resource<ArrayList<PoiAvailability>?>?,
        poisUtilizationResult: Resource<UtilizationApiResponse?>?,
        poisTypeResult: Resource<WsaPoiTypesResponse?>?,
    ): ArrayList<PoiDetailsModel> {
        val poisList = ArrayList<PoiDetailsModel>()
        // Each lookup map is keyed by POI id, and for duplicate ids associateBy and associate keep
        // the last entry. A null result or null data gives a null map, and every lookup from it
        // then yields null.
        val poisAttributesMap = poisAttributesResult?.data?.associateBy { it.poiId }
        val poisUtilizationMap = poisUtilizationResult?.data?.data?.associate {
            it.attributes?.uuid to it.attributes
        }
        val poisTypeMap: Map<String?, WsaPoiTypesData?>? =
            poisTypeResult?.data?.data?.filterIsInstance<WsaPoiTypesData>()?.associate {
                it.id to it
            }

        (poisResult.data as PoisResponse?)?.pois?.forEach {
            val attributes = it?.poisAttributes
            val geoShape = attributes?.geoShape
            // POIs without a geoShape are left out of the returned list entirely.
            if (geoShape != null) {
                // The location is only converted to a point once a calibration is available
                val geoPoint = if (calibration != null)
                    geoToPointF(geoShape) else null

                val macId = it.poisID

                // Example: a POI with poisID p1 and an availability entry with poiId p1 gets that
                // entry's status; with no match the value is null.
                val availability = poisAttributesMap?.get(macId)?.status

                val utilization = poisUtilizationMap?.get(macId)
                // A missing poiTypeUUID is looked up as an empty key, which leaves the icon null
                // unless a type is keyed that way.
                val poiTypeIcon = poisTypeMap
                    ?.get(attributes.poiTypeUUID ?: "")
                    ?.attributes
                    ?.icon

                // The argument order must follow PoiDetailsModel's constructor. Missing type
                // codes, names and UUIDs become empty strings, while absent amenity lists stay
                // null.
                poisList.add(
                    PoiDetailsModel(
                        it.poisID,
                        attributes.name,
                        attributes.email,
                        attributes.bookable,
                        attributes.modelUUID,
                        attributes.poiTypeCategoryCode,
                        attributes.poiTypeCategoryName,
                        attributes.amenityTypeUUIDS?.map { a -> a.toString() },
                        attributes.amenityTypeNames?.map { a -> a.toString() },
                        attributes.amenityTypeCodes?.map { a -> a.toString() },
                        attributes.poiTypeCode ?: "",
                        attributes.poiTypeName ?: "",
                        attributes.poiTypeUUID ?: "",
                        attributes.poiTypeCategoryUUID ?: "",
                        geoPoint,
                        AmenityCategory.fromValue(attributes.poiTypeCode),
                        PoiCategory.fromValue(attributes.poiTypeCategoryCode),
                        attributes.capacity,
                        availability,
                        utilization?.peopleCount,
                        utilization?.utilization,
                        utilization?.utilizationStatus,
                        geoShape,
                        attributes.neighborhood,
                        it.poisRelationships?.floorData?.id,
                        poiTypeIcon
                    )
                )
            }
        }

        return poisList
    }

    /**
     * Works on the viewModel argument rather than on this; scope is used only to run the booking
     * request.
     */
    suspend fun loadPois(
        viewModel: PoisViewModel,
        scope: CoroutineScope,
        poisResult: Resource<Any?>,
        poisAttributesResult: Resource<ArrayList<PoiAvailability>?>?,
        poisUtilizationResult: Resource<UtilizationApiResponse?>?,
        poisTypeResult: Resource<WsaPoiTypesResponse?>?,
        getBookingAvailabilitiesCallback: ActionHandler?,
        getAvailabilityCallBacks: ActionHandler?,
    ) {
        // On any non-success status both the status and the result observers receive the error
        // code and the current poiList is left untouched.
        if (poisResult.status != ResultStatus.SUCCESS) {
            viewModel._status.value = Resource(errorCode = poisResult.errorCode)
            viewModel._result.setValue(
                Resource(errorCode = Resource<ArrayList<PoiDetailsModel>>(errorCode = poisResult.errorCode).errorCode))
            return
        }

        // poiList is replaced before enrichment so the booking results are matched against the new
        // items.
        viewModel.poiList = viewModel.buildPoiList(
            poisResult,
            poisAttributesResult,
            poisUtilizationResult,
            poisTypeResult
        )

        // The secure token is read only when an availability handler is given; otherwise the token
        // stays empty and enrichment is off even when a booking handler exists.
        val token = if (getAvailabilityCallBacks != null) EncryptedSecureStorageWrapper.getToken() else ""
        val shouldEnrichWithBookings =
            getBookingAvailabilitiesCallback != null && token.isNotEmpty()

        if (shouldEnrichWithBookings) {
            // Meeting rooms are identified to the booking lookup by email, and a missing email is
            // sent as an empty string.
            val meetingRoomIds = viewModel.poiList
                .filter { it.poiCategory == PoiCategory.MEETING_ROOM }
                .map { it.email ?: "" }

            // The deferred is awaited at once, so loadPois suspends until the bookings return; a
            // non-success status leaves every occupancyStatus as built.
            val bookingsDeferred = scope.async {
                batchSendCoroutine(getBookingAvailabilitiesCallback!!, ArrayList(meetingRoomIds))
            }

            val bookingsResult: Resource<Map<String, MeetingRoomAvailability>?> =
                bookingsDeferred.await()
            if (bookingsResult.status == ResultStatus.SUCCESS) {
                bookingsResult.data?.forEach { (resourceId, availability) ->
                    val slots = availability.start
                    val meta = availability.end
                    // Example: an entry with both start and end set gets a duration text from
                    // formatAvailabilityDuration, written to the first POI whose email equals its
                    // key; an entry missing either time, or with no matching email, changes
                    // nothing.
                    if (slots != null && meta != null) {
                        val formattedAvailability = formatAvailabilityDuration(slots, meta, availability.available)
                        viewModel.poiList.find { it.email == resourceId }?.occupancyStatus =
                            formattedAvailability
                    }
                }
            }
        }

        // Posted after enrichment, so status observers see the occupancy strings.
        viewModel._status.value = Resource(ResultStatus.SUCCESS, viewModel.poiList)

        // POIs without a geolocation are dropped from the UI result, although they remain in poiList
        // and in the status value set above.
        val processedPoiModels = viewModel.poiList.mapNotNull { poi ->
            val deskStateId = poi.geoShape
            if (deskStateId != null) {
                 viewModel.toPoiUiModel(poi)
            } else null
        }

        val poiListMenuItem = ArrayList(processedPoiModels)
        viewModel._result.setValue(Resource(ResultStatus.SUCCESS, poiListMenuItem))
    }

    /**
     * The UI form of one POI: the icon of its type (the default icon for an unknown type), the
     * names of its site and building and its floor's layout.
     */
    fun toPoiUiModel(poi: PoiDetailsModel): PoiDetailsUiModel {
        // Site and building names fall back to empty when floorUuid is null or no match is found,
        // and the floor fields are null whenever no floor is found.
        val floorUuid = poi.floorUuid
        val floor = ProjectSelectionState.findFloorById(floorUuid)
        // The amenity lists are read in parallel: the i-th UUID takes the i-th code for its icon
        // and the i-th name. Example: UUIDs [a, b], codes [c1] and names [n1] give b the default
        // icon and an empty name.
        val amenityCodes = poi.amenityTypeCodes.orEmpty()
        return PoiDetailsUiModel(
            icon = (PoiTypeTable.types[poi.poiType]?.icon ?: PoiIcon.DEFAULT).iconRes,
            name = poi.poiName ?: "",
            type = poi.poiTypeName,
            available = poi.occupancyStatus ?: "",
            amenities = ArrayList(poi.amenityTypeUUIDS.orEmpty().mapIndexed { i, uuid ->
                AmenitiesItem(
                    (PoiTypeTable.types[PoiType.fromValue(amenityCodes.getOrNull(i))]?.icon ?: PoiIcon.DEFAULT).iconRes,
                    uuid,
                    poi.amenityTypeNames?.getOrNull(i) ?: ""
                )
            }),
            site = floorUuid?.let { ProjectSelectionState.findSiteByFloorId(it) }?.attributes?.name ?: "",
            building = floorUuid?.let { ProjectSelectionState.findBuildingByFloorId(it) }?.attributes?.name ?: "",
            poiLocation = poi.poiCenter,
            id = poi.poiId ?: "",
            poiType = poi.poiType,
            poiCategory = poi.poiCategory,
            occupancyStatus = poi.occupancyStatus,
            utilization = poi.utilization,
            geoShape = poi.geoShape,
            emailID = poi.email,
            capacity = poi.capacity,
            neighbourhood = poi.neighbourhood,
            bookable = poi.bookable,
            floorUuid = floorUuid,
            floorName = floor?.attributes?.name,
            floorUrl = floor?.attributes?.layout?.url,
            floorNumber = floor?.attributes?.floorNumber,
            floorHeight = floor?.attributes?.layout?.height,
            floorReferencePoints = floor?.attributes?.layout?.referencePoints,
            iconLink = poi.iconLink
        )
    }

    /**
     * Loads the POI [poiId] of the floor [floorUuid] with its current availability and type and
     * posts it to [pois] (the error code of the POI request when it fails or the POI is not on
     * that floor). The repositories are the callers' handles for the three requests; they all go
     * to the workspace backend.
     */
    suspend fun getPoiDetails(
        poiRepository: Any?,
        poiId: String,
        floorRepository: Any?,
        floorUuid: String,
        distributedPoisRepository: Any?
    ) {
        val floor = ProjectSelectionState.findFloorById(floorUuid)
        // Calibration is set from the floor's reference points first because buildPoiList converts
        // a geoShape to a point only while a calibration is available; a missing layout height is
        // passed as 0.
        updateCalibration(floor?.attributes?.layout?.referencePoints, (floor?.attributes?.layout?.height ?: 0).toDouble())
        val repository = continuation.WsaRepository(14)
        // All POIs of the floor are fetched and the wanted one is picked out afterwards, so this
        // request filters by floor only.
        val poisResult = repository.getPois(
            listOf(poi.WsaRelationType.FLOOR),
            WsaFilterOption("floorUuid", com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator.EQ, floorUuid),
            null,
            null
        )
        // The three requests run one after another on the same repository.
        val availability = repository.getCurrentAvailability(floorUuid, arrayOf(deskPrefix))
        // Types are requested for the selected project, with an empty id when the project has
        // none.
        val types = repository.getPoiTypes(arrayListOf(ProjectFilterKey(ProjectSelectionState.getSelectedProject().id ?: "")))
        // No utilization result is passed, so the utilization fields stay null; the first POI with
        // a matching id is used.
        val poi = buildPoiList(poisResult, availability, null, types).firstOrNull { it.poiId == poiId }
        pois.value = if (poi != null) Resource(ResultStatus.SUCCESS, toPoiUiModel(poi)) else Resource(poisResult.errorCode)
    }

    /**
     * Going through startPoisJob cancels any polling job already running on that view model.
     */
    fun fetchPois(
        viewModel: PoisViewModel,
        poisModel: app.poi.model.PoiModel,
        poisCallbacks: AppCallbacks,
        getFiltersCallbacks: AppCallbacks? = null,
        getAvailabilityCallBacks: ActionHandler? = null
    ) {

        // This path never polls with connectivity and passes no delete or availability callbacks;
        // the given handler is used only for booking availabilities. The POIs' current use is
        // fetched (the focus list counts the rooms in use from it).
        viewModel.startPoisJob(
            poisModel = poisModel,
            callBacks = poisCallbacks,
            getFiltersCallbacks = getFiltersCallbacks,
            getBookingAvailabilitiesCallback = getAvailabilityCallBacks,
            deleteBookingCallback = null,
            getAvailabilityCallBacks = null,
            getACODeskCallback = ActionHandler(app.repository2.WsaRepository(), 26),
            withConnectivity = false
        )
    }

    fun launchPoisFetch(viewModel: PoisViewModel, floorWSAId: WsaFilterOption, userId: WsaFilterOption, callbacks: AppCallbacks) {
        viewModel.viewModelScope.launch {
            // The result of filterOptionsCoroutine is published unchanged on poisLiveData and also
            // handed to loadPois.
            val ctx = filterOptionsCoroutine(callbacks, app.poi.model.PoiModel(null, floorWSAId, userId))
            viewModel.poisLiveData.value = ctx
            // With every extra result and handler null, the POIs carry no availability,
            // utilization, type icon or booking occupancy, and loadPois skips enrichment.
            viewModel.loadPois(viewModel, this, ctx, null, null, null, null, null)
        }
    }

}
