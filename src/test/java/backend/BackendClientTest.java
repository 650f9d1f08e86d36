/*
 * Exercises the app's network client against WorkspaceServer under Robolectric, checking status
 * codes, parsed body fields and what the server keeps between calls. The calls go through
 * ApiService, the ProjectRequests and WsaRepository helpers, and Gson or ApiMapper. Suspend
 * methods run from Java through call. One server serves the whole class, so bookings and
 * favourites outlive a single test; each test that books or adds a favourite deletes what it made
 * before it ends. start runs before every test and sets the base URL and the token again.
 */
package backend;

import app.availability.model.Availability;
import app.api.DeskBookingAvailabilityAttributes;
import app.api.DeskBookingAvailabilityData;
import app.api.DeskBookingAvailabilityRequestModel;
import app.api.model2.AvailableDeskBookingApiResponse;
import app.api.model2.AvailableDeskBookingAttributes;
import app.api.model2.PoisAvailability;
import app.api.model2.PostDeskBookingApiResponse;
import app.areas.TemperatureApiResponse;
import app.areas.TemperatureAreaLevelApiResponse;
import app.areas.TemperatureOffsetRequestBody;
import app.availability.model.AvailabilityApiResponse;
import com.rensabex.itasdk.meetingRoom.model.BookMeetingRoomConfiguration;
import com.rensabex.itasdk.meetingRoom.model.BookMeetingRoomModel;
import com.rensabex.itasdk.meetingRoom.model.RequestAttributes;
import com.rensabex.itasdk.meetingRoom.model.RequestData;
import lighting.LightControlAreaV2ApiResponse;
import app.api.model2.PostDeskBookingConfigurationApi;
import app.api.model2.RequestAttributes2;
import app.api.model2.RequestData2;
import app.api.model2.RequestPoi2;
import app.api.model2.RequestPoiData2;
import app.api.model2.RequestRelationships2;
import app.booking2.ResultStatus;
import app.favourites2.FavouritesApiResponse;
import app.favourites2.PointOfInterest;
import app.auth.model.ExternalRefreshTokenResponse;
import app.booking2.Resource;
import app.login4.LoginApiResponse;
import app.mapping.ApiMapper;
import app.repository.wsa.WsaRepository;
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding;
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject;
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude;
import app.model2.GetPoiTypesApiResponse;
import app.model2.PoisDetailsApiResponse;
import app.model2.SearchPoiApiModel;
import app.model.building.Building;
import app.model.building.Project;
import app.model.building.Site;
import app.network2.ApiService;
import app.network2.HttpClientFactory;
import app.projects.remote.ProjectRequests;
import app.result.Result;
import app.secure.EncryptedSecureStorageWrapper;
import app.events.api.EventsApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import keystore.AndroidKeyStoreStandIn;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import news.NewsApiResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import projectmodel.ProjectModel;
import retrofit2.Response;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in backend (stubs/backend) through the app's own client: HttpClientFactory's Retrofit
 * service with the token that the sign-in stand-in issued, and the app's parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendClientTest {
    /**
     * Ids of the server's data for the project, building, floor and two desks; the assertions
     * compare response ids and map keys against them.
     */
    private static final String PROJECT = "0b6f3d7e-1c2a-4d5e-9f10-aa0000000001";
    private static final String BUILDING = "0b6f3d7e-1c2a-4d5e-9f10-bb0000000001";
    private static final String FLOOR = "0b6f3d7e-1c2a-4d5e-9f10-cc0000000001";
    private static final String DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000001";
    private static final String OTHER_DESK = "0b6f3d7e-1c2a-4d5e-9f10-ff0000000002";
    /**
     * Calendar resource id of the meeting room; the booking request and the events filter both use
     * it.
     */
    private static final String ROOM_EMAIL = "room-lighthouse@rooms.example";
    // Desk bookings open only a few working days ahead: they are made for today.
    private static final String DAY = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString();

    // One server for the class: the app keeps one Retrofit service (and so one base URL) per run.
    private static WorkspaceServer server;
    /**
     * Taken after start has set the base URL and the token, so it talks to this server with a
     * valid token.
     */
    private ApiService api;

    /**
     * The key store hook is installed before a token is written to EncryptedSecureStorageWrapper.
     * The server is made once and closed by a shutdown hook, because the static field outlives
     * each test instance. The token is set again every time, so a test that stores another token,
     * such as the refused-call test, leaves the next test unaffected.
     */
    @Before
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        if (server == null) {
            server = new WorkspaceServer();
            Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        }
        System.setProperty("wsa.baseUrl", server.baseUrl());
        EncryptedSecureStorageWrapper.INSTANCE.setToken(server.issueToken());
        api = HttpClientFactory.INSTANCE.getApiService();
    }

    /**
     * Blocks this thread in runBlocking until the lambda finishes; the lambda passes its
     * Continuation c as the last argument of the Kotlin suspend method. The unchecked cast lets
     * the declared variable pick the type, and a mismatch shows up as a ClassCastException at the
     * assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T call(Function2<CoroutineScope, Continuation<? super Object>, Object> block) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * Books DESK; the three-argument form books any desk.
     */
    private static PostDeskBookingConfigurationApi deskBooking(String from, String until) {
        return deskBooking(DESK, from, until);
    }

    /**
     * Builds the JSON:API body: type desk-bookings, a poi relationship of type pois holding the
     * desk id, and attributes with the floor, the from and until strings and the building, in that
     * constructor order.
     */
    private static PostDeskBookingConfigurationApi deskBooking(String desk, String from, String until) {
        return new PostDeskBookingConfigurationApi(new RequestData2(
                new RequestRelationships2(new RequestPoi2(new RequestPoiData2("pois", desk))),
                "desk-bookings",
                new RequestAttributes2(FLOOR, from, until, BUILDING)));
    }

    /**
     * Goes through ProjectRequests, whose Result data is a Project with sites, buildings and
     * floors nested from the include path. The second floor listed has floorNumber 1, so both the
     * order and the numbering come through.
     */
    @Test
    public void projectDetailsComeWithTheirSitesBuildingsAndFloors() throws Exception {
        Result<Object> result = call((scope, c) -> ProjectRequests.INSTANCE.getProjectDetails(
                PROJECT, Collections.singletonMap("include", "sites.buildings.floors"), c));
        assertEquals(ResultStatus.SUCCESS, result.getStatus());
        Project project = (Project) result.getData();
        assertEquals("Harbour Office", project.getAttributes().getName());
        Site site = project.getSitelist().get(0);
        Building building = site.getBuildingList().get(0);
        assertEquals(BUILDING, building.getId());
        assertEquals(2, building.getFloorList().size());
        assertEquals(Integer.valueOf(1), building.getFloorList().get(1).getAttributes().getFloorNumber());
    }

    @Test
    public void projectListNamesEachProjectsBuildings() throws Exception {
        // ApiMapper parses the raw JsonElement, and the included array is read separately to count
        // its two resources.
        Response<JsonElement> response = call((scope, c) -> api.getProjects(Collections.singletonMap("include", "sites.buildings"), c));
        assertTrue(response.isSuccessful());
        List<ProjectModel> projects = ApiMapper.parseProjects(response.body());
        assertEquals(1, projects.size());
        assertEquals(PROJECT, projects.get(0).getId());
        JsonArray included = response.body().getAsJsonObject().getAsJsonArray("included");
        assertEquals(2, included.size());
    }

    @Test
    public void aCallWithoutAnIssuedTokenIsRefused() throws Exception {
        // A token the server never issued; start restores a valid one before the next test.
        EncryptedSecureStorageWrapper.INSTANCE.setToken("not-issued");
        Response<JsonElement> response = call((scope, c) -> HttpClientFactory.INSTANCE.getApiService().getProjects(Collections.emptyMap(), c));
        assertEquals(401, response.code());
    }

    @Test
    public void newsOfTheBuilding() throws Exception {
        // For a building id the server does not know, the feed still holds one item rather than
        // none.
        Response<NewsApiResponse> response = call((scope, c) -> api.getNews(PROJECT, null, BUILDING, c));
        assertTrue(response.isSuccessful());
        assertEquals(2, response.body().getFeedItems().size());
        Response<NewsApiResponse> other = call((scope, c) -> api.getNews(PROJECT, null, "another-building", c));
        assertEquals(1, other.body().getFeedItems().size());
    }

    @Test
    public void deskBookingIsStoredReadBackRefusedWhenOverlappingAndDeleted() throws Exception {
        Response<PostDeskBookingApiResponse> booked = call((scope, c) ->
                api.createDeskBooking(deskBooking(DAY + "T09:00:00Z", DAY + "T17:00:00Z"), c));
        assertEquals(200, booked.code());
        assertEquals(DESK, booked.body().getData().getRelationships().getPoi().getData().getId());

        // The response lists the single booking, and its included array carries the booked desk;
        // the booking id is kept so the booking can be deleted later.
        Response<JsonElement> mine = call((scope, c) -> api.getDeskBookings("bookedFrom", "poi", c));
        JsonObject body = mine.body().getAsJsonObject();
        JsonArray data = body.getAsJsonArray("data");
        assertEquals(1, data.size());
        String id = data.get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(DESK, body.getAsJsonArray("included").get(0).getAsJsonObject().get("id").getAsString());

        // 16:00 to 18:00 overlaps 09:00 to 17:00 and is refused with 409, while 17:00 to 18:00
        // only touches the end and is accepted, so a booking's end instant is free for the next
        // booking.
        Response<PostDeskBookingApiResponse> overlapping = call((scope, c) ->
                api.createDeskBooking(deskBooking(DAY + "T16:00:00Z", DAY + "T18:00:00Z"), c));
        assertEquals(409, overlapping.code());
        Response<PostDeskBookingApiResponse> after = call((scope, c) ->
                api.createDeskBooking(deskBooking(DAY + "T17:00:00Z", DAY + "T18:00:00Z"), c));
        assertEquals(200, after.code());

        // Deleting leaves only the 17:00 booking, and deleting the same id a second time gives
        // 404.
        Response<Object> deleted = call((scope, c) -> api.deleteDeskBooking(id, c));
        assertTrue(deleted.isSuccessful());
        Response<JsonElement> left = call((scope, c) -> api.getDeskBookings(null, null, c));
        assertEquals(1, left.body().getAsJsonObject().getAsJsonArray("data").size());
        Response<Object> again = call((scope, c) -> api.deleteDeskBooking(id, c));
        assertEquals(404, again.code());
        // left was read before the second delete, so its single entry is the 17:00 booking;
        // removing it leaves the server with no bookings.
        JsonObject later = left.body().getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        Response<Object> cleared = call((scope, c) -> api.deleteDeskBooking(later.get("id").getAsString(), c));
        assertTrue(cleared.isSuccessful());
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        // PATCH adds the favourite and returns it; the list then holds exactly DESK, and after
        // DELETE it is empty again.
        Response<PointOfInterest> added = call((scope, c) -> api.patchFavorite(DESK, c));
        assertEquals(DESK, added.body().getPoiUuid());
        Response<FavouritesApiResponse> list = call((scope, c) -> api.getFavorites(c));
        assertEquals(Collections.singletonList(DESK), list.body().getPoiUuids());
        Response<Object> removed = call((scope, c) -> api.deleteFavorite(DESK, c));
        assertTrue(removed.isSuccessful());
        Response<FavouritesApiResponse> empty = call((scope, c) -> api.getFavorites(c));
        assertTrue(empty.body().getPoiUuids().isEmpty());
        // An id with no POI behind it is refused with 404 and is not stored.
        Response<PointOfInterest> unknown = call((scope, c) -> api.patchFavorite("no-such-poi", c));
        assertEquals(404, unknown.code());
    }

    @Test
    public void currentAvailabilityFollowsTheStoredBookings() throws Exception {
        // Uses the present instant rather than DAY, because current availability is judged at the
        // time of the request: the booking runs from one hour ago to one hour ahead.
        Instant now = Instant.now();
        Response<PostDeskBookingApiResponse> booked = call((scope, c) -> api.createDeskBooking(
                deskBooking(OTHER_DESK, now.minusSeconds(3600).toString(), now.plusSeconds(3600).toString()), c));
        assertEquals(200, booked.code());
        Response<AvailabilityApiResponse> current = call((scope, c) -> api.getCurrentAvailabilities(FLOOR, "desk", c));
        // The map is keyed by POI id, so a size of 2 means the floor reports two distinct desks;
        // DESK has no booking and stays AVAILABLE.
        Map<String, String> status = new HashMap<>();
        for (Availability one : current.body().getAvailabilities()) status.put(one.getPoiId(), one.getStatus());
        assertEquals(2, status.size());
        assertEquals("AVAILABLE", status.get(DESK));
        assertEquals("NOT_AVAILABLE", status.get(OTHER_DESK));

        // Every listed booking is deleted, after which each desk on the floor reports AVAILABLE
        // again.
        Response<JsonElement> mine = call((scope, c) -> api.getDeskBookings(null, null, c));
        for (JsonElement booking : mine.body().getAsJsonObject().getAsJsonArray("data")) {
            String id = booking.getAsJsonObject().get("id").getAsString();
            Response<Object> deleted = call((scope, c) -> api.deleteDeskBooking(id, c));
            assertTrue(deleted.isSuccessful());
        }
        Response<AvailabilityApiResponse> after = call((scope, c) -> api.getCurrentAvailabilities(FLOOR, "desk", c));
        for (Availability one : after.body().getAvailabilities()) assertEquals("AVAILABLE", one.getStatus());
    }

    @Test
    public void meetingRoomBookingIsStoredAndAnOverlapIsRefused() throws Exception {
        // The calendar resource id names the room, and calendarEventName becomes the event subject
        // that is read back below.
        RequestAttributes attributes = new RequestAttributes();
        attributes.setBookedFrom("2030-02-04T10:00:00Z");
        attributes.setBookedUntil("2030-02-04T11:00:00Z");
        attributes.setCalendarEventName("Planning");
        attributes.setCalendarResourceId(ROOM_EMAIL);
        RequestData data = new RequestData();
        data.setAttributes(attributes);
        BookMeetingRoomConfiguration body = new BookMeetingRoomConfiguration(data);
        Response<BookMeetingRoomModel> booked = call((scope, c) -> api.createMeetingRoomBooking(Collections.emptyMap(), body, c));
        assertEquals(200, booked.code());
        String id = booked.body().getData().getId();
        assertEquals("Planning", booked.body().getData().getAttributes().getCalendarEventName());
        // The same body asks for the same room and window again, so the server answers 409.
        Response<BookMeetingRoomModel> again = call((scope, c) -> api.createMeetingRoomBooking(Collections.emptyMap(), body, c));
        assertEquals(409, again.code());
        Response<JsonElement> read = call((scope, c) -> api.getMeetingRoomBooking(id, Collections.singletonMap("include", "poi"), c));
        assertEquals(ROOM_EMAIL, read.body().getAsJsonObject().getAsJsonObject("data").getAsJsonObject("attributes").get("calendarResourceId").getAsString());
        // The keys follow filter[attribute][operator]: the resource id equals the room, start is
        // at or after midnight, and end is at or before the next midnight, so the one-hour booking
        // falls inside.
        Map<String, String> window = new HashMap<>();
        window.put("filter[calendarResourceId][EQ]", ROOM_EMAIL);
        window.put("filter[start][GE]", "2030-02-04T00:00:00Z");
        window.put("filter[end][LE]", "2030-02-05T00:00:00Z");
        Response<JsonElement> day = call((scope, c) -> api.getEvents(window, c));
        EventsApiResponse events = new Gson().fromJson(day.body(), EventsApiResponse.class);
        assertEquals(1, events.getData().size());
        assertEquals("Planning", events.getData().get(0).getAttributes().getSubject());
        // Deleting the booking also removes its event, so the same window now returns no data.
        Response<Object> deleted = call((scope, c) -> api.deleteMeetingRoomBooking(id, c));
        assertTrue(deleted.isSuccessful());
        Response<JsonElement> none = call((scope, c) -> api.getEvents(window, c));
        assertEquals(0, none.body().getAsJsonObject().getAsJsonArray("data").size());
    }

    @Test
    public void lightAndTemperatureLevelsAreStoredAndReadBack() throws Exception {
        // Level values travel as strings; 30 is accepted and read back for the floor's first area,
        // while 42 is refused with 400.
        Response<Object> set = call((scope, c) -> api.patchLightControlAreaLevel(BUILDING, "light-area-1", "30", c));
        assertTrue(set.isSuccessful());
        Response<LightControlAreaV2ApiResponse> light = call((scope, c) ->
                api.getAllNearbyLightControlAreaLevelOptions(BUILDING, null, null, null, FLOOR, null, c));
        assertEquals("30", light.body().getAreas().get(0).getCurrentAreaLevel().getLevel());
        Response<Object> unknown = call((scope, c) -> api.patchLightControlAreaLevel(BUILDING, "light-area-1", "42", c));
        assertEquals(400, unknown.code());

        // The offset goes out as the string 2 and comes back as the Integer 2, and 9 is refused
        // with 400. Only this test touches light and temperature levels, so no other test reads
        // the values it leaves set.
        Response<TemperatureAreaLevelApiResponse> warmer = call((scope, c) ->
                api.updateTemperatureControlAreaLevel(BUILDING, "temp-area-1", new TemperatureOffsetRequestBody("2"), c));
        assertEquals(Integer.valueOf(2), warmer.body().getTemperatureOffset());
        Response<TemperatureApiResponse> temperature = call((scope, c) ->
                api.getAllNearbyAreasLevelOptions(BUILDING, null, null, null, FLOOR, null, c));
        assertEquals(Integer.valueOf(2), temperature.body().getAreas().get(0).getCurrentAreaLevel().getTemperatureOffset());
        Response<TemperatureAreaLevelApiResponse> tooWarm = call((scope, c) ->
                api.updateTemperatureControlAreaLevel(BUILDING, "temp-area-1", new TemperatureOffsetRequestBody("9"), c));
        assertEquals(400, tooWarm.code());
    }

    @Test
    public void pointsOfInterestOfAFloorTheirTypesAndSearch() throws Exception {
        // Filtering by floorUuid returns five POIs, and meta's total count matches that number;
        // the first POI's floor relationship points back at FLOOR.
        Response<PoisDetailsApiResponse> pois = call((scope, c) -> api.getPois(Collections.singletonMap("filter[floorUuid]", FLOOR), c));
        assertEquals(5, pois.body().getData().size());
        assertEquals(Integer.valueOf(5), pois.body().getMeta().getTotalResourceCount());
        assertEquals("Desk 0.01", pois.body().getData().get(0).getAttributes().getName());
        assertEquals(FLOOR, pois.body().getData().get(0).getRelationships().getFloor().getData().getId());
        Response<GetPoiTypesApiResponse> types = call((scope, c) -> api.getPoiTypes(Collections.emptyMap(), c));
        assertEquals(4, types.body().getData().size());
        // The lower-case query matches a name spelled with a capital letter, so the search ignores
        // case.
        Response<List<SearchPoiApiModel>> found = call((scope, c) -> api.searchPois(FLOOR, "lighthouse", c));
        assertEquals(1, found.body().size());
        assertEquals("Room Lighthouse", found.body().get(0).getName());
    }

    @Test
    public void theProjectRepositoryBuildsTheProjectTree() throws Exception {
        // Builds the same project tree as the first test, but through WsaRepository, which takes
        // WsaTypeToInclude values instead of an include string and returns a Resource.
        ArrayList<WsaTypeToInclude> include = new ArrayList<>(Arrays.asList(WsaTypeToInclude.SITES, WsaTypeToInclude.BUILDINGS, WsaTypeToInclude.FLOORS));
        Resource<WsaProject> resource = call((scope, c) -> new WsaRepository().getProjectDetails(PROJECT, include, c));
        WsaProject project = resource.getData();
        assertNotNull(project);
        assertEquals("Harbour Office", project.getAttributes().getName());
        WsaBuilding building = project.getSitelist().get(0).getBuildingList().get(0);
        assertEquals("Quay Building", building.getAttributes().getName());
        assertEquals(2, building.getFloorList().size());
    }

    @Test
    public void aDeskRequestFindsWhichAskedDesksAreFree() throws Exception {
        // OTHER_DESK is booked from 09:00 to 12:00, then both desks are asked for 10:00 to 11:00;
        // only DESK is free, so foundPois is 1.
        Response<PostDeskBookingApiResponse> booked = call((scope, c) ->
                api.createDeskBooking(deskBooking(OTHER_DESK, DAY + "T09:00:00Z", DAY + "T12:00:00Z"), c));
        assertEquals(200, booked.code());
        DeskBookingAvailabilityRequestModel asked = new DeskBookingAvailabilityRequestModel(new DeskBookingAvailabilityData(
                "desk-booking-requests",
                new DeskBookingAvailabilityAttributes(DAY + "T10:00:00Z", DAY + "T11:00:00Z", new ArrayList<>(Arrays.asList(DESK, OTHER_DESK)))));
        Response<AvailableDeskBookingApiResponse> answer = call((scope, c) -> api.createDeskBookingRequest(asked, c));
        AvailableDeskBookingAttributes attributes = answer.body().getData().getAttributes();
        assertEquals(Integer.valueOf(1), attributes.getFoundPois());
        Map<String, Boolean> free = new HashMap<>();
        for (PoisAvailability one : attributes.getAvailability()) free.put(one.getPoiId(), one.getAvailable());
        assertEquals(Boolean.TRUE, free.get(DESK));
        assertEquals(Boolean.FALSE, free.get(OTHER_DESK));

        // Removes every listed booking, so the shared server holds none afterwards.
        Response<JsonElement> mine = call((scope, c) -> api.getDeskBookings(null, null, c));
        for (JsonElement booking : mine.body().getAsJsonObject().getAsJsonArray("data")) {
            String id = booking.getAsJsonObject().get("id").getAsString();
            Response<Object> deleted = call((scope, c) -> api.deleteDeskBooking(id, c));
            assertTrue(deleted.isSuccessful());
        }
    }

    @Test
    public void theSessionTokenThatTheServerIssuesIsAccepted() throws Exception {
        // The token comes from the server's own token endpoint rather than from issueToken, and
        // the projects call then answers 200 with it.
        Response<LoginApiResponse> session = call((scope, c) -> api.getToken(c));
        String token = session.body().getAccessToken();
        assertNotNull(token);
        EncryptedSecureStorageWrapper.INSTANCE.setToken(token);
        Response<JsonElement> projects = call((scope, c) -> HttpClientFactory.INSTANCE.getApiService().getProjects(Collections.emptyMap(), c));
        assertEquals(200, projects.code());
        // The token left in storage here is replaced by start before the next test.
        Response<ExternalRefreshTokenResponse> refreshed = call((scope, c) ->
                HttpClientFactory.INSTANCE.getApiService().refreshMsExchangeToken("refresh_token", "a-refresh-token", "client", c));
        assertEquals("Bearer", refreshed.body().getTokenType());
        assertNotNull(refreshed.body().getAccessToken());
    }
}
