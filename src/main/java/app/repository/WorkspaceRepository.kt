package app.repository

import app.booking2.Resource
import app.callback.ApiError
import app.api.model2.PostDeskBookingRequestsApiConfiguration
import app.desk.booking.DeskBookingResponse
import app.desk.booking.WsaPostDeskBookingRequestsConfiguration
import app.desk.booking.WsaPostDeskBookingRequestsResponseModel
import app.meetingroom.BookMeetingRoomConfiguration2
import app.meetingroom.BookMeetingRoomModel2
import app.meetingroom.GetMeetingRoomBookingDetail2
import app.meetingroom.MeetingRoomBookingDetailData
import app.meetingroom.WsaMeta
import app.common.PoisDataStore
import app.model.building.Building
import app.model.building.Floor
import app.meetingroom.MeetingFloorData
import app.projectselection2.ProjectSelectionState
import poiapi.PoisDataDto
import wsa.WsaContactIncludedInfo
import wsa.WsaMeetingRoomBookingInfoApiResponse
import wsa.WsaMeetingRoomInfoData
import include.IncludeContainer
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.meetingroom.MeetingRoomBookingDetailFilterOption
import app.meetingroom.MeetingRoomInclude
import app.meetingroom.OrganizerData
import app.meetingroom.WsaPatchMeetingRoomRequest
import app.meetingroom.WsaPostMeetingRoomBookingRequest
import app.network2.HttpClientFactory
import app.repository2.backendCall
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.rensabex.itasdk.meetingRoom.model.BookMeetingRoomConfiguration
import com.rensabex.itasdk.meetingRoom.model.MeetingRoomAvailability
import com.rensabex.itasdk.meetingRoom.model.PatchMeetingRoomBookingRequest
import com.rensabex.itasdk.meetingRoom.model.PostMeetingRoomBookingRequest
import com.rensabex.itasdk.meetingRoom.model.PostMeetingRoomBookingResponse

/**
 * Repository of the booking screens over the workspace backend. The optional source is the data
 * source or wrapped repository the caller hands in (WsaDataSource, WsaRepository, another
 * WorkspaceRepository); calls go to the backend either way. Request bodies of the screens have
 * the JSON shape of the service's DTOs and are carried over through Gson.
 */
open class WorkspaceRepository(val source: Any? = null) {

    private val gson = Gson()

    /**
     * A round trip through JSON. Fields carry over by serialized name, fields the target lacks are
     * dropped, and fields the source lacks are left unset by Gson.
     */
    private fun <T> convert(body: Any, type: Class<T>): T = gson.fromJson(gson.toJson(body), type)

    /**
     * Example: name "status", value "booked" gives "filter[status]" to "booked". A repeated
     * attribute name keeps only its last value.
     */
    private fun filterMap(filters: List<MeetingRoomBookingDetailFilterOption>): Map<String, String> =
        filters.associate { "filter[" + it.attributeName + "]" to it.attributeValue }

    /**
     * Example: values "floors" and "pois" give "floors,pois".
     */
    private fun includeValue(include: List<MeetingRoomInclude>): String = include.joinToString(",") { it.value }

    /** A meeting-room bookings list: the bookings, the included resources split by type, the meta. */
    private fun toBookingDetail(body: JsonElement?): GetMeetingRoomBookingDetail2? {
        // A success without a body gives null, not an error.
        val json = body?.asJsonObject ?: return null
        val listType = object : TypeToken<ArrayList<MeetingRoomBookingDetailData>>() {}.type
        // A missing data member leaves the list null rather than empty.
        val data: ArrayList<MeetingRoomBookingDetailData>? = json.get("data")?.let { gson.fromJson(it, listType) }
        val included = json.getAsJsonArray("included")?.map { it.asJsonObject } ?: emptyList()
        // Items keep their response order within each type.
        fun ofType(type: String): ArrayList<JsonObject> =
            ArrayList(included.filter { it.get("type")?.asString == type })
        // The readers of the list (office, schedule) take the included floors, buildings and pois as
        // the app's models (app.model.building.Floor/Building, app.common.PoisDataStore).
        val floors = ArrayList(ofType("floors").map { floor ->
            val relationship = JsonObject()
            // A floor without a building relation still gets an empty relationship object.
            floor.getAsJsonObject("relationships")?.getAsJsonObject("building")?.get("data")?.let { relationship.add("building", it) }
            // Works on a copy so the included object stays unchanged. Every floor relationship
            // other than building is dropped.
            val model = floor.deepCopy().apply { remove("relationships"); add("relationship", relationship) }
            gson.fromJson(model, Floor::class.java)
        })
        val buildings = ArrayList(ofType("buildings").map { gson.fromJson(it, Building::class.java) })
        // Each POI's id, type and attributes are moved under poisID, poisType and poisAttributes
        // before Gson reads them.
        val pois = ArrayList(ofType("pois").map { poi ->
            gson.fromJson(JsonObject().apply { add("poisID", poi.get("id")); add("poisType", poi.get("type")); add("poisAttributes", poi.get("attributes")) }, PoisDataStore::class.java)
        })
        // Sites and contacts stay raw JSON objects.
        val includedList = IncludeContainer(ofType("sites"), buildings, floors, pois, ofType("contacts"))
        // A missing meta reads as an empty WsaMeta rather than null.
        val meta = gson.fromJson(json.get("meta") ?: JsonObject(), WsaMeta::class.java)
        return GetMeetingRoomBookingDetail2(data, includedList, meta)
    }

    /** My desk bookings, sorted and with the related resources named in include. */
    suspend fun getDeskBookingResponse(sort: List<String>, include: List<String>): Resource<DeskBookingResponse?> =
        backendCall("GetDeskBookings", ApiError(3001, "GET_DESK_BOOKINGS_ERROR"), {
            // sort and include are each sent as one comma-joined value.
            HttpClientFactory.getApiService().getDeskBookings(sort.joinToString(","), include.joinToString(","))
        }) { it?.let { body -> gson.fromJson(body, DeskBookingResponse::class.java) } }

    /** Meeting room bookings matching the filters (filter[name]=value). */
    suspend fun getMeetingRoomAvailabilities(filters: ArrayList<MeetingRoomBookingDetailFilterOption>, include: ArrayList<MeetingRoomInclude>): Resource<GetMeetingRoomBookingDetail2?> =
        backendCall("GetMeetingRoomBookings", ApiError(4002, "GET_MEETING_ROOM_BOOKINGS_ERROR"), {
            // Each filter becomes its own query parameter.
            HttpClientFactory.getApiService().getMeetingRoomBookings(filterMap(filters), includeValue(include))
        }) { toBookingDetail(it) }

    /** Meeting room bookings in the given sort order, with the related resources named in include. */
    suspend fun fetchMeetingRooms(sort: String, include: String): Resource<GetMeetingRoomBookingDetail2?> =
        backendCall("GetMeetingRoomBookings", ApiError(4002, "GET_MEETING_ROOM_BOOKINGS_ERROR"), {
            // Here sort is the only entry of the query map.
            HttpClientFactory.getApiService().getMeetingRoomBookings(mapOf("sort" to sort), include)
        }) { toBookingDetail(it) }

    /**
     * Asks which desks are free for the requested desk booking (POST desk-booking-requests with the
     * related resources named in include); request and answer are carried over in their JSON shape.
     */
    suspend fun postDeskBookingRequests(body: WsaPostDeskBookingRequestsConfiguration, include: ArrayList<MeetingRoomInclude>): Resource<WsaPostDeskBookingRequestsResponseModel?> =
        backendCall("PostDeskBookingRequests", ApiError(3005, "POST_DESK_BOOKING_REQUESTS_ERROR"), {
            HttpClientFactory.getApiService().createDeskBookingRequestWithOptions(
                convert(body, PostDeskBookingRequestsApiConfiguration::class.java), mapOf("include" to includeValue(include))
            )
        }) { it?.let { response -> convert(response, WsaPostDeskBookingRequestsResponseModel::class.java).also { model ->
            // The answer's model spells three POI attributes as app/api/IncludedAttributes does.
            model.included.zip(response.included) { to, from -> to.attributes?.apply {
                poiTypeCode = from.attributes?.poiTypeCade
                geoshape = from.attributes?.geoshaoe
                // Null codes are dropped, and a missing list becomes empty rather than null.
                amenityTypeCodes = ArrayList(from.attributes?.amenityTypeCode.orEmpty().filterNotNull())
            } }
        } } }

    /** Cancels a desk booking; data is true once the backend accepted it. */
    suspend fun cancelDeskBooking(bookingId: String): Resource<Boolean?> =
        backendCall("CancelDeskBooking", ApiError(3003, "CANCEL_DESK_BOOKING_ERROR"), {
            HttpClientFactory.getApiService().deleteDeskBooking(bookingId)
        }) { true }

    /** Books a meeting room; the organizer's email is sent as the calendar resource id. */
    suspend fun addMeetingRoom(organizer: OrganizerData, body: BookMeetingRoomConfiguration2, screen: String): Resource<BookMeetingRoomModel2?> =
        backendCall("BookMeetingRoom", ApiError(4004, "BOOK_MEETING_ROOM"), {
            HttpClientFactory.getApiService().createMeetingRoomBooking(
                mapOf("filter[calendarResourceId]" to organizer.email), convert(body, BookMeetingRoomConfiguration::class.java)
            )
        }) { it?.let { model -> convert(model, BookMeetingRoomModel2::class.java) } }

    /** Changes an existing meeting room booking. */
    suspend fun updateBooking(bookingId: String, body: WsaPatchMeetingRoomRequest, screen: String): Resource<BookMeetingRoomModel2?> =
        backendCall("UpdateMeetingRoomBooking", ApiError(4005, "UPDATE_MEETING_ROOM_BOOKING"), {
            // The patch body is carried over in its JSON shape, and so is the answer.
            HttpClientFactory.getApiService().updateMeetingRoomBooking(bookingId, convert(body, PatchMeetingRoomBookingRequest::class.java))
        }) { it?.let { model -> convert(model, BookMeetingRoomModel2::class.java) } }

    /** Asks which rooms are free for the requested booking. */
    suspend fun getBookingAvailabilities(include: ArrayList<MeetingRoomInclude>, body: WsaPostMeetingRoomBookingRequest): Resource<PostMeetingRoomBookingResponse?> =
        backendCall("MeetingRoomBookingRequest", ApiError(4003, "MEETING_ROOM_BOOKING_REQUEST"), {
            HttpClientFactory.getApiService().createMeetingRoomBookingRequest(includeValue(include), convert(body, PostMeetingRoomBookingRequest::class.java))
        }) { it }

    /** Cancels a meeting room booking; data is true once the backend accepted it. */
    suspend fun cancelMeetingRoom(bookingId: String): Resource<Boolean?> =
        backendCall("CancelMeetingRoomBooking", ApiError(4006, "CANCEL_MEETING_ROOM_BOOKING"), {
            HttpClientFactory.getApiService().deleteMeetingRoomBooking(bookingId)
        }) { true }

    /** One meeting room booking with the related resources named in include. */
    suspend fun fetchBooking(bookingId: String, include: ArrayList<MeetingRoomInclude>): Resource<WsaMeetingRoomBookingInfoApiResponse?> =
        backendCall("GetMeetingRoomBooking", ApiError(4007, "GET_MEETING_ROOM_BOOKING"), {
            HttpClientFactory.getApiService().getMeetingRoomBooking(bookingId, mapOf("include" to includeValue(include)))
        }) { toBookingInfo(it) }

    /**
     * One meeting-room booking with its included resources: the room as a POI store, the guests
     * as contacts, and its floors and buildings as the app already holds them for the project.
     */
    private fun toBookingInfo(body: JsonElement?): WsaMeetingRoomBookingInfoApiResponse? {
        val json = body?.asJsonObject ?: return null
        // A missing data member gives null data.
        val data = gson.fromJson(json.get("data"), WsaMeetingRoomInfoData::class.java)
        val included = json.getAsJsonArray("included")?.map { it.asJsonObject } ?: emptyList()
        fun ofType(type: String) = included.filter { it.get("type")?.asString == type }
        // POIs are read as PoisDataDto first, then turned into stores by WsaRepository.
        val pois = continuation.WsaRepository.toPoisDataStores(ArrayList(ofType("pois").map { gson.fromJson(it, PoisDataDto::class.java) }))
        val contacts = ofType("contacts").map { gson.fromJson(it, WsaContactIncludedInfo::class.java) }
        // Floors come from the project the app already holds. Included floors it does not know are
        // dropped, and the response's floor attributes are not read.
        val floors = ofType("floors").mapNotNull { ProjectSelectionState.findFloorById(it.get("id")?.asString) }
        val buildingIds = ofType("buildings").map { it.get("id")?.asString }
        // Buildings are looked up in the selected project and follow its order, not the
        // response's. With no selected project the list is null.
        val buildings = ProjectSelectionState.getSelectedProjectOrNull()?.sitelist?.flatMap { it.buildingList }?.filter { it.id in buildingIds }
        return WsaMeetingRoomBookingInfoApiResponse(data, MeetingFloorData(floors, pois, buildings, contacts))
    }

    /** Answers an event invitation; data is true once the backend accepted it. */
    suspend fun updateEventRsvp(status: String, bookingId: String): Resource<Boolean?> =
        backendCall("EventRsvp", ApiError(4008, "EVENT_RSVP_ERROR"), {
            HttpClientFactory.getApiService().updateEventRsvp(status, bookingId)
        }) { true }

    /** Contacts matching the search words (filter[search]=words joined by a space). */
    suspend fun fetchContacts(query: List<String>): Resource<contacts.ContactsApiResponse?> =
        backendCall("GetContacts", ApiError(4009, "GET_CONTACTS_ERROR"), {
            // Example: "north" and "wing" send filter[search]=north wing.
            HttpClientFactory.getApiService().getContacts(mapOf("filter[search]" to query.joinToString(" ")))
        }) { it }

    /** Free time of the given people's calendars, at least minDuration long, by email. */
    suspend fun fetchBuilding(emails: ArrayList<String>, minDuration: Int): Resource<Map<String, MeetingRoomAvailability>?> =
        backendCall("GetMeetingRoomAvailabilities", ApiError(4001, "GET_MEETING_ROOM_AVAILABILITIES"), {
            HttpClientFactory.getApiService().getMeetingRoomAvailabilities(emails, minDuration)
        }) { it }
}
