/*
 * Each public method launches a coroutine in viewModelScope, calls a suspend repository method and
 * stores the returned Resource in its own LiveData or SingleLiveEvent for the UI to observe. Every
 * call that casts api.target needs it to be a WorkspaceRepository, or the cast throws inside the
 * coroutine. startPolling is the only method that keeps its job, in loadJob, so it alone can be
 * replaced or stopped. The other launches end only when viewModelScope does. Repeated calls to one
 * method may finish out of order, and the last to complete sets the value.
 */
package app.meetingroom3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.booking2.ResultStatus
import app.events.service.eventRsvp
import app.repository.wsa.WsaRepository
import app.booking2.SingleLiveEvent
import app.floor.FloorCalibrationViewModel
import app.map.ActionHandler
import app.meetingroom.BookMeetingRoomConfiguration2
import app.meetingroom.MeetingRoomBookingDetailFilterOption
import app.meetingroom.MeetingRoomInclude
import app.meetingroom.OrganizerData
import app.meetingroom.WsaPatchMeetingRoomRequest
import app.meetingroom.WsaPostMeetingRoomBookingRequest
import app.repository.WorkspaceRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddMeetingRoomViewModel : FloorCalibrationViewModel() {
    private val TAG = "AddMeetingRoomViewModel"

    private val _availableRooms = MutableLiveData<List<Resource<*>>?>()
    private val _availableBuildings = MutableLiveData<List<Resource<*>>?>()


    /**
     * Receives each availability snapshot produced by startPolling.
     */
    private val _roomsState = SingleLiveEvent<Resource<*>>()
    val roomsFlow = _roomsState

    private val _buildingsState = SingleLiveEvent<Resource<*>>()
    val buildingsFlow = _buildingsState

    private val _addMeetingRoomFormStatus = MutableLiveData<Resource<*>?>()
    val addMeetingRoomFormStatus = _addMeetingRoomFormStatus

    private val _fetchBookingFormStatus = MutableLiveData<Resource<*>>()
    val fetchBookingFormStatus = _fetchBookingFormStatus

    private val _meetingRoomsState = MutableLiveData<Resource<*>>()
    val meetingRooms = _meetingRoomsState

    private val _cancelMeetingRoomState = MutableLiveData<Resource<*>>()
    val cancelMeetingRoomState =
        _cancelMeetingRoomState

    private val _updateBookingFormStatus = MutableLiveData<Resource<*>?>()
    val updateBookingFormStatus = _updateBookingFormStatus

    private val _availableUsers = MutableLiveData<Resource<*>>()
    val availableUsers = _availableUsers

    lateinit var loadJob: Job
    lateinit var submitJob: Job

    fun startPolling(
        buildings: ArrayList<MeetingRoomBookingDetailFilterOption>,
        desks: ArrayList<MeetingRoomInclude>,
        api: ActionHandler,
        startJob: Boolean = false
    ) {
        // Each call cancels the previous job before replacing loadJob, so only one polling loop
        // runs at a time. Reading loadJob before the first call throws because it is lateinit.
        if (::loadJob.isInitialized) loadJob.cancel()
        // With startJob false the loop body runs once, giving one fetch and one publish, and then
        // the job completes.
        loadJob = viewModelScope.launch {
            // Repeats every 30 seconds while startJob is set
            do {
                val availabilityMap =
                    (api.target as WorkspaceRepository).getMeetingRoomAvailabilities(buildings, desks)
                // Each round overwrites the previous snapshot. With startJob true, values arrive
                // at roughly 0 s, 30 s and 60 s plus fetch time, until the job is cancelled.
                _roomsState.value = (availabilityMap)
                if (startJob)
                    delay(30000L)
            } while (startJob)
        }

    }


    /**
     * Only cancels the job, so the last published availability stays in roomsFlow. Calling this
     * before any startPolling does nothing.
     */
    fun stopGetMeetingRoomDetailsPolling() {
        if (::loadJob.isInitialized) loadJob.cancel()
    }

    private val _rsvpState = MutableLiveData<Resource<*>>()
    val rsvpState = _rsvpState

    /** Sends the user's RSVP status ("accept", "decline", "tentative") for the booking. */
    fun updateRsvp(status: String, bookingId: String, api: ActionHandler) {
        // Goes through eventRsvp with a new WsaRepository built on each call rather than through
        // api.target.
        viewModelScope.launch {
            val result = eventRsvp(bookingId, status, WsaRepository())
            // A success keeps result.data. Any other status becomes a Resource built from
            // errorInfo.code alone.
            _rsvpState.value = if (result.status == ResultStatus.SUCCESS) Resource(ResultStatus.SUCCESS, result.data) else Resource<Any?>(result.errorInfo.code)
        }
    }

    fun submitBooking(
        bookingData: OrganizerData,
        config: BookMeetingRoomConfiguration2,
        api: ActionHandler,
        analyticsScreen: String
    ) {
        viewModelScope.launch {
            val addMeetingRoomResult =
                (api.target as WorkspaceRepository).addMeetingRoom(bookingData, config, analyticsScreen)
            _addMeetingRoomFormStatus.value = addMeetingRoomResult
        }

    }

    fun sendInvites(emails: ArrayList<String>, api: ActionHandler) {
        viewModelScope.launch {
            // Passes the emails to fetchBuilding with 1 as the second argument, and the result
            // goes to buildingsFlow.
            val buildings = (api.target as WorkspaceRepository).fetchBuilding(emails, 1)
            _buildingsState.value = (buildings)
        }
    }

    fun loadBooking(bookingId: String, data1: WsaPatchMeetingRoomRequest, api: ActionHandler, analyticsScreen: String) {
        viewModelScope.launch {
            // Sends the patch request for bookingId through updateBooking, and the outcome lands
            // in updateBookingFormStatus.
            val updateBookingDetailsResult =
                (api.target as WorkspaceRepository).updateBooking(bookingId, data1, analyticsScreen)
            _updateBookingFormStatus.value = updateBookingDetailsResult
        }
    }

    fun requestMeetingRoom(
        info: ArrayList<MeetingRoomInclude>,
        desks: WsaPostMeetingRoomBookingRequest
        , api: ActionHandler
    ) {
        viewModelScope.launch {
            val roomAvailabilities = (api.target as WorkspaceRepository).getBookingAvailabilities(info, desks)
            // _submitData is declared further down, but property initialisers run at construction,
            // so it exists before any call.
            _submitData.value = (roomAvailabilities)
        }
    }

    fun getRoom(info: String, api: ActionHandler) {
        viewModelScope.launch {
            val fetchRoomResource = fetchRoom(info, api)
            // Carries the result of cancelMeetingRoom, reached through fetchRoom.
            _cancelMeetingRoomState.value = (fetchRoomResource)
        }
    }

    fun getMeetingRooms(info: String, option: String, api: ActionHandler) {
        viewModelScope.launch {
            val meetingRoomsResult = (api.target as WorkspaceRepository).fetchMeetingRooms(info, option)
            _meetingRoomsState.value = meetingRoomsResult
        }
    }

    fun getContacts(info: List<String>, api: ActionHandler) {
        viewModelScope.launch {
            val fetchRoomListResult = fetchContactList(info, api)
            // postValue, unlike the value setter used elsewhere, queues the update to the main
            // thread, so a setValue made later on the main thread may be overwritten by it.
            _availableUsers.postValue(fetchRoomListResult)

        }
    }

    fun getBooking(info: String, api: ActionHandler, attendee: ArrayList<MeetingRoomInclude>) {
        viewModelScope.launch {
            val fetchBuildingResult = (api.target as WorkspaceRepository).fetchBooking(info, attendee)

            _fetchBookingFormStatus.value = fetchBuildingResult
        }
    }


    /**
     * Filled by requestMeetingRoom with the booking availabilities.
     */
    private val _submitData = MutableLiveData<Resource<*>>()
    val submitResult = _submitData

    private suspend fun fetchRoom(info: String, api: ActionHandler) =
        ((api.target) as WorkspaceRepository).cancelMeetingRoom(info)

    private suspend fun fetchContactList(
        info: List<String>,
        api: ActionHandler
    ) =
        (api.target as WorkspaceRepository).fetchContacts(info)
}
