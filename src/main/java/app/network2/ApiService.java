package app.network2;

import api.amenitytypes.model.AmenityTypesApiResponse;
import app.auth.model.ExternalRefreshTokenResponse;
import app.availability.model.AvailabilityApiResponse;
import contacts.ContactsApiResponse;
import app.api.model2.AvailableDeskBookingApiResponse;
import app.api.model2.DeskBookingAvailabilityApiRequest;
import app.api.model2.PostDeskBookingApiResponse;
import app.api.model2.PostDeskBookingConfigurationApi;
import app.api.model2.PostDeskBookingRequestsApiConfiguration;
import app.api.model2.PostDeskBookingRequestsResponseApiModel;
import app.favourites2.FavouritesApiResponse;
import app.favourites2.PointOfInterest;
import belbeno.FloorConfigurationApiModel;
import lighting.LightControlAreaV2ApiResponse;
import app.login4.LoginApiResponse;
import app.api.model.NeighbourhoodsApiResponse;
import news.NewsApiResponse;
import app.model2.GetPoiTypesApiResponse;
import app.model2.PoisDetailsApiResponse;
import app.model2.SearchPoiApiModel;
import app.areas.TemperatureApiResponse;
import app.areas.TemperatureAreaLevelApiResponse;
import app.areas.TemperatureOffsetRequestBody;
import utilization.UtilizationApiResponse;
import app.fentelin.dto.DynamicFenteLinApiRequest;
import app.fentelin.dto.DynamicFenteLinApiResponse;

import e6.s_2;

import g6.k_2;
import g6.n_2;
import g6.o_2;
import g6.t_2;
import g6.u_2;
import g6.y;

import x5.l_2;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.rensabex.itasdk.meetingRoom.model.BookMeetingRoomConfiguration;
import com.rensabex.itasdk.meetingRoom.model.BookMeetingRoomModel;
import com.rensabex.itasdk.meetingRoom.model.MeetingRoomAvailability;
import com.rensabex.itasdk.meetingRoom.model.PatchMeetingRoomBookingRequest;
import com.rensabex.itasdk.meetingRoom.model.PostMeetingRoomBookingRequest;
import com.rensabex.itasdk.meetingRoom.model.PostMeetingRoomBookingResponse;

/**
 * Retrofit-style service; every method suspends through its final continuation and returns the
 * wrapped response.
 */
public interface ApiService {
    /**
     * Sends the route request as the body.
     */
    @o_2("dynamic-fentelin-service/api/v1/route")
    Object createFentelinRoute(@g6.a_2 DynamicFenteLinApiRequest dynamicFenteLinApiRequest, C5.e<? super s_2<DynamicFenteLinApiResponse>> continuation);

    /**
     * Shares its path with createDeskBookingRequestWithOptions but has a different body and
     * response type.
     */
    @o_2("mrdb-service/api/desk-booking-requests")
    @k_2({"Content-Type:application/vnd.api+json"})
    Object createDeskBookingRequest(@g6.a_2 DeskBookingAvailabilityApiRequest deskBookingAvailabilityApiRequest, C5.e<? super s_2<AvailableDeskBookingApiResponse>> continuation);

    /**
     * Creates a desk booking in JSON:API form.
     */
    @o_2("mrdb-service/api/desk-bookings")
    @k_2({"Content-Type:application/vnd.api+json"})
    Object createDeskBooking(@g6.a_2 PostDeskBookingConfigurationApi postDeskBookingConfigurationApi, C5.e<? super s_2<PostDeskBookingApiResponse>> continuation);

    /**
     * The map supplies query parameters in addition to the body.
     */
    @o_2("mrdb-service/api/desk-booking-requests")
    @k_2({"Content-Type:application/vnd.api+json"})
    Object createDeskBookingRequestWithOptions(@g6.a_2 PostDeskBookingRequestsApiConfiguration postDeskBookingRequestsApiConfiguration, @u_2 Map<String, String> map, C5.e<? super s_2<PostDeskBookingRequestsResponseApiModel>> continuation);

    /**
     * Deletes by id; the response body type is l_2.
     */
    @g6.b("mrdb-service/api/desk-bookings/{deskBookingId}")
    Object deleteDeskBooking(@g6.s_2("deskBookingId") String str, C5.e<? super s_2<l_2>> continuation);

    @g6.b("mrdb-service/api/favorites/{poiUuid}")
    Object deleteFavorite(@g6.s_2("poiUuid") String str, C5.e<? super s_2<l_2>> continuation);

    @g6.b("mrdb-service/api/meeting-room-bookings/{bookingId}")
    Object deleteMeetingRoomBooking(@g6.s_2("bookingId") String str, C5.e<? super s_2<l_2>> continuation);

    /**
     * Every query value is nullable, so only the non-null filters are sent.
     */
    @g6.f_2("mrdb-service/api/temperature-control/all-nearby-areas-level-options/{buildingUuid}")
    Object getAllNearbyAreasLevelOptions(@g6.s_2("buildingUuid") String str, @t_2("latitude") Double d, @t_2("longitude") Double d2, @t_2("floorNumber") Integer num, @t_2("floorUuid") String str2, @t_2("radius") Double d3, C5.e<? super s_2<TemperatureApiResponse>> continuation);

    /**
     * Same shape as the temperature call, but every query value is passed as a String.
     */
    @g6.f_2("mrdb-service/api/light-control/all-nearby-areas-level-options-v2/{buildingUuid}")
    Object getAllNearbyLightControlAreaLevelOptions(@g6.s_2("buildingUuid") String str, @t_2("latitude") String str2, @t_2("longitude") String str3, @t_2("floorNumber") String str4, @t_2("floorUuid") String str5, @t_2("radius") String str6, C5.e<? super s_2<LightControlAreaV2ApiResponse>> continuation);

    @g6.f_2("mrdb-service/api/amenity-types")
    Object getAmenityTypes(@u_2 Map<String, String> map, C5.e<? super s_2<AmenityTypesApiResponse>> continuation);

    @g6.f_2("mrdb-service/api/availabilities/current")
    Object getCurrentAvailabilities(@t_2("floorUuid") String str, @t_2("poiTypeCategoryCodes") String str2, C5.e<? super s_2<AvailabilityApiResponse>> continuation);

    @g6.f_2("mrdb-service/api/contacts")
    Object getContacts(@u_2 Map<String, String> map, C5.e<? super s_2<ContactsApiResponse>> continuation);

    /**
     * A leading slash resolves this path from the host root, ignoring any base path; getPoiTypes
     * does the same.
     */
    @g6.f_2("/runtime-service/api/v1/softwareconfiguration/models/{floorUuid}/config/status")
    Object getConfigStatus(@g6.s_2("floorUuid") String str, C5.e<? super s_2<FloorConfigurationApiModel>> continuation);

    /**
     * Returns raw JSON for the caller to parse.
     */
    @g6.f_2("mrdb-service/api/desk-bookings")
    Object getDeskBookings(@t_2("sort") String str, @t_2("include") String str2, C5.e<? super s_2<JsonElement>> continuation);

    @g6.f_2("mrdb-service/api/events")
    Object getEvents(@u_2 Map<String, String> map, C5.e<? super s_2<JsonElement>> continuation);

    @g6.f_2("mrdb-service/api/favorites")
    Object getFavorites(C5.e<? super s_2<FavouritesApiResponse>> continuation);

    /**
     * The email list becomes one repeated email query parameter per address.
     */
    @g6.f_2("mrdb-service/api/availabilities")
    Object getMeetingRoomAvailabilities(@t_2("email") List<String> list, @t_2("minDuration") int i, C5.e<? super s_2<Map<String, MeetingRoomAvailability>>> continuation);

    @g6.f_2("mrdb-service/api/meeting-room-bookings/{bookingId}")
    Object getMeetingRoomBooking(@g6.s_2("bookingId") String str, @u_2 Map<String, String> map, C5.e<? super s_2<JsonElement>> continuation);

    /**
     * Declares a JSON:API content type on a GET that sends no body.
     */
    @g6.f_2("mrdb-service/api/meeting-room-bookings")
    @k_2({"Content-Type:application/vnd.api+json"})
    Object getMeetingRoomBookings(@u_2 Map<String, String> map, @t_2("include") String str, C5.e<? super s_2<JsonElement>> continuation);

    @g6.f_2("mrdb-service/api/neighbourhoods")
    Object getNeighbourhoods(@u_2 Map<String, String> map, C5.e<? super s_2<NeighbourhoodsApiResponse>> continuation);

    @g6.f_2("mrdb-service/api/news")
    Object getNews(@t_2("projectUuid") String str, @t_2("siteUuid") String str2, @t_2("buildingUuid") String str3, C5.e<? super s_2<NewsApiResponse>> continuation);

    @g6.f_2("/mrdb-service/api/poi-types")
    Object getPoiTypes(@u_2 Map<String, String> map, C5.e<? super s_2<GetPoiTypesApiResponse>> continuation);

    @g6.f_2("mrdb-service/api/pois")
    Object getPois(@u_2 Map<String, String> map, C5.e<? super s_2<PoisDetailsApiResponse>> continuation);

    /**
     * Same endpoint as getPois, but returns raw JSON.
     */
    @g6.f_2("mrdb-service/api/pois")
    Object getPoisJson(@u_2 Map<String, String> map, C5.e<? super s_2<JsonElement>> continuation);

    @g6.f_2("mrdb-service/api/poi-poi-type/search")
    Object searchPois(@t_2("floorUuid") String str, @t_2("name") String str2, C5.e<? super s_2<List<SearchPoiApiModel>>> continuation);

    @g6.f_2("mrdb-service/api/projects/{projectId}")
    Object getProject(@g6.s_2("projectId") String str, @t_2("include") String str2, C5.e<? super s_2<JsonElement>> continuation);

    @g6.f_2("mrdb-service/api/projects")
    Object getProjects(@u_2 Map<String, String> map, C5.e<? super s_2<JsonElement>> continuation);

    /**
     * Relative path outside the mrdb-service prefix.
     */
    @g6.f_2("api/v1/token")
    Object getToken(C5.e<? super s_2<LoginApiResponse>> continuation);

    @g6.f_2("mrdb-service/api/utilization/current")
    Object getUtilizationCurrent(@t_2("floorUuids") String str, C5.e<? super s_2<UtilizationApiResponse>> continuation);

    /**
     * Form-encoded body whose three fields use OAuth-style names.
     */
    @g6.e
    @o_2("mrdb-service/api/ms-exchange-refresh-token")
    Object refreshMsExchangeToken(@g6.c("grant_type") String str, @g6.c("refresh_token") String str2, @g6.c("client_id") String str3, C5.e<? super s_2<ExternalRefreshTokenResponse>> continuation);

    /**
     * Posts form-encoded to a full URL given at call time; no fields are declared.
     */
    @g6.e
    @o_2
    Object postToUrl(@y String str, C5.e<? super s_2<ExternalRefreshTokenResponse>> continuation);

    /**
     * Sends no body; the path identifies the point of interest.
     */
    @g6.p_2("mrdb-service/api/favorites/{poiUuid}")
    Object patchFavorite(@g6.s_2("poiUuid") String str, C5.e<? super s_2<PointOfInterest>> continuation);

    @g6.p_2("mrdb-service/api/light-control/area-level-v2")
    Object patchLightControlAreaLevel(@t_2("buildingUuid") String str, @t_2("areaId") String str2, @t_2("levelId") String str3, C5.e<? super s_2<l_2>> continuation);

    /**
     * The offset goes in the body while area and building go in the query.
     */
    @n_2("mrdb-service/api/temperature-control/area-level")
    Object updateTemperatureControlAreaLevel(@t_2("buildingUuid") String str, @t_2("areaId") String str2, @g6.a_2 TemperatureOffsetRequestBody temperatureOffsetRequestBody, C5.e<? super s_2<TemperatureAreaLevelApiResponse>> continuation);

    /**
     * Both RSVP status and booking id are path segments.
     */
    @n_2("mrdb-service/api/event-rsvp/{status}/{bookingId}")
    Object updateEventRsvp(@g6.s_2("status") String str, @g6.s_2("bookingId") String str2, C5.e<? super s_2<l_2>> continuation);

    /**
     * The map supplies query parameters alongside the booking body.
     */
    @k_2({"Content-Type:application/vnd.api+json"})
    @o_2("mrdb-service/api/meeting-room-bookings")
    Object createMeetingRoomBooking(@u_2 Map<String, String> map, @g6.a_2 BookMeetingRoomConfiguration bookMeetingRoomConfiguration, C5.e<? super s_2<BookMeetingRoomModel>> continuation);

    @k_2({"Content-Type:application/vnd.api+json"})
    @o_2("mrdb-service/api/meeting-room-booking-requests")
    Object createMeetingRoomBookingRequest(@t_2("include") String str, @g6.a_2 PostMeetingRoomBookingRequest postMeetingRoomBookingRequest, C5.e<? super s_2<PostMeetingRoomBookingResponse>> continuation);

    @k_2({"Content-Type:application/vnd.api+json"})
    @n_2("mrdb-service/api/meeting-room-bookings/{bookingId}")
    Object updateMeetingRoomBooking(@g6.s_2("bookingId") String str, @g6.a_2 PatchMeetingRoomBookingRequest patchMeetingRoomBookingRequest, C5.e<? super s_2<BookMeetingRoomModel>> continuation);
}
