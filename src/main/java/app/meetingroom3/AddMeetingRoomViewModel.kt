package app.meetingroom3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsScreen
import app.booking.BookingRepository
import app.booking2.Resource
import app.booking2.SingleLiveEvent
import app.floor.FloorCalibrationViewModel
import app.map.ActionHandler
import app.meetingroom.BookMeetingRoomConfiguration
import app.meetingroom.BookMeetingRoomRequest
import app.meetingroom.MeetingRoomPatchRequest
import app.meetingroom.MeetingRoomPostRequest
import app.provider.RepositoryProvider
import app.repository.WorkspaceRepository
import app.room.MeetingRoomRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each request runs in viewModelScope and publishes its Resource to a matching LiveData, so work
 * still in flight is cancelled when the ViewModel is cleared.
 */
class AddMeetingRoomViewModel : FloorCalibrationViewModel() {
    private val TAG = "AddMeetingRoomViewModel"

    private val _availableRooms = MutableLiveData<List<Resource<MeetingRoomAvailableItem>>?>()
    private val _availableBuildings = MutableLiveData<List<Resource<Building>>?>()


    private val _roomsState = SingleLiveEvent<Resource<MeetingRoomDetailsResource>>()
    val roomsFlow = _roomsState

    private val _buildingsState = SingleLiveEvent<Resource<MeetingRoomAvailableItem>>()
    val buildingsFlow = _buildingsState

    private val _addMeetingRoomFormStatus = MutableLiveData<Resource<AddMeetingRoomFormState>?>()
    val addMeetingRoomFormStatus = _addMeetingRoomFormStatus

    private val _fetchBookingFormStatus = MutableLiveData<Resource<BookingDetailsResource>>()
    val fetchBookingFormStatus = _fetchBookingFormStatus

    private val _meetingRoomsState = MutableLiveData<Resource<List<RoomObject>>>()
    val meetingRooms = _meetingRoomsState

    private val _cancelMeetingRoomState = MutableLiveData<Resource<MeetingRoomDeletionResource>>()
    val cancelMeetingRoomState =
        _cancelMeetingRoomState

    private val _updateBookingFormStatus = MutableLiveData<Resource<BookingDetailsResource>?>()
    val updateBookingFormStatus = _updateBookingFormStatus

    private val _availableUsers = MutableLiveData<Resource<ContactList>>()
    val availableUsers = _availableUsers

    lateinit var loadJob: Job
    lateinit var submitJob: Job

    fun startPolling(
        buildings: ArrayList<String>,
        desks: ArrayList<String>,
        api: ActionHandler,
        startJob: Boolean = false
    ) {
        // Each call replaces loadJob without cancelling the previous job, so several polling loops
        // can run at once. Reading loadJob before the first call throws because it is lateinit.
        loadJob = viewModelScope.launch {
            // Repeats every 30 seconds while startJob is set
            do {
                val availabilityMap =
                    (api.api as WorkspaceRepository).getMeetingRoomAvailabilities(buildings, desks)
                _roomsState.value = (availabilityMap)
                // With startJob false the loop body runs once with no delay, which makes this a
                // single fetch.
                if (startJob)
                    delay(30000L)
            } while (startJob)
        }

    }


    fun submitBooking(
        bookingData: BookMeetingRoomRequest,
        config: BookMeetingRoomConfiguration,
        api: ActionHandler,
        analyticsScreen: AnalyticsScreen
    ) {
        // The result is set with value, which runs on the main thread because viewModelScope uses
        // the main dispatcher.
        viewModelScope.launch {
            val addMeetingRoomResult =
                (api.api as WorkspaceRepository).addMeetingRoom(bookingData, config, analyticsScreen)
            _addMeetingRoomFormStatus.value = addMeetingRoomResult
        }

    }

    fun sendInvites(emails: ArrayList<String>, api: ActionHandler) {
        viewModelScope.launch {
            // Emails are passed to fetchBuilding with a fixed second argument of 1, and the result
            // goes to buildingsFlow.
            val buildings = (api.api as WorkspaceRepository).fetchBuilding(emails, 1)
            _buildingsState.value = (buildings)
        }
    }

    fun loadBooking(bookingId: String, data1: MeetingRoomPatchRequest, api: ActionHandler, analyticsScreen: AnalyticsScreen) {
        viewModelScope.launch {
            val updateBookingDetailsResult =
                (api.api as WorkspaceRepository).updateBooking(bookingId, data1, analyticsScreen)
            _updateBookingFormStatus.value = updateBookingDetailsResult
        }
    }

    fun requestMeetingRoom(
        info: ArrayList<String>,
        desks: MeetingRoomPostRequest
        , api: ActionHandler
    ) {
        viewModelScope.launch {
            val roomAvailabilities = (api.api as WorkspaceRepository).getBookingAvailabilities(info, desks)
            // _submitData is declared further down in the class, but it is initialised before any
            // method can run, since property initialisers finish during construction.
            _submitData.value = (roomAvailabilities)
        }
    }

    fun getRoom(info: String, api: ActionHandler) {
        viewModelScope.launch {
            // fetchRoom calls cancelMeetingRoom, so this publishes a deletion result to
            // cancelMeetingRoomState.
            val fetchRoomResource = fetchRoom(info, api)
            _cancelMeetingRoomState.value = (fetchRoomResource)
        }
    }

    fun getMeetingRooms(info: String, option: String, api: ActionHandler) {
        viewModelScope.launch {
            val meetingRoomsResult = (api.api as MeetingRoomRepository).fetchMeetingRooms(info, option)
            _meetingRoomsState.value = meetingRoomsResult
        }
    }

    fun getContacts(info: List<String>, api: RepositoryProvider) {
        viewModelScope.launch {
            val fetchRoomListResult = fetchContactList(info, api)
            // postValue hands the update to the main thread, and if several posts arrive before it
            // runs, only the last value is delivered.
            _availableUsers.postValue(fetchRoomListResult)

        }
    }

    fun getBooking(info: String, api: RepositoryProvider, attendee: ArrayList<String>) {
        viewModelScope.launch {
            // The provider's api is cast to BookingRepository here, while the other calls cast to
            // WorkspaceRepository or MeetingRoomRepository. A provider of another type throws
            // ClassCastException.
            val fetchBuildingResult = (api.api as BookingRepository).fetchBooking(info, attendee)

            _fetchBookingFormStatus.value = fetchBuildingResult
        }
    }


    private val _submitData = MutableLiveData<Resource<MeetingRoomPostResource>>()
    val submitResult = _submitData

    private suspend fun fetchRoom(info: String, api: ActionHandler) =
        ((api.api) as WorkspaceRepository).cancelMeetingRoom(info)

    private suspend fun fetchContactList(
        info: List<String>,
        api: RepositoryProvider
    ) =
        (api.api as WorkspaceRepository).fetchContacts(info)
}
