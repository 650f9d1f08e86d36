/*
 * Declares the app's HTTP endpoints for Retrofit; each method maps to one request, with paths
 * resolved against the client's base URL. Most paths are relative, while those starting with a
 * slash replace the base URL's path and keep only its host. Null @Query and @Field values are left
 * out of the request, and @QueryMap entries are added as query parameters. Because each method
 * returns Response, a non-2xx status arrives as a response to inspect, whereas network and body
 * conversion failures surface as exceptions from the suspend call.
 */
package app.network2

import api.amenitytypes.model.AmenityTypesAPIResponse
import app.auth.model.ExternalRefreshTokenResponse
import app.availability.model.AvailabilityApiResponse
import contacts.ContactsApiResponse
import app.api.model2.AvailableDeskBookingApiResponse
import app.api.DeskBookingAvailabilityRequestModel
import app.api.model2.PostDeskBookingApiResponse
import app.api.model2.PostDeskBookingConfigurationApi
import app.api.model2.PostDeskBookingRequestsApiConfiguration
import app.api.model2.PostDeskBookingRequestsResponseApiModel
import app.favourites2.FavouritesApiResponse
import app.favourites2.PointOfInterest
import belbeno.FloorConfigurationApiModel
import lighting.LightControlAreaV2ApiResponse
import app.login4.LoginApiResponse
import app.api.model.NeighbourhoodsApiResponse
import news.NewsApiResponse
import app.model2.GetPoiTypesApiResponse
import app.model2.PoisDetailsApiResponse
import app.model2.SearchPoiApiModel
import app.areas.TemperatureApiResponse
import app.areas.TemperatureAreaLevelApiResponse
import app.areas.TemperatureOffsetRequestBody
import utilization.model.UtilizationApiResponse
import app.fentelin.dto.DynamicFenteLinApiRequest
import app.fentelin.dto.DynamicFenteLinApiResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import com.google.gson.JsonElement
import com.rensabex.itasdk.meetingRoom.model.BookMeetingRoomConfiguration
import com.rensabex.itasdk.meetingRoom.model.BookMeetingRoomModel
import com.rensabex.itasdk.meetingRoom.model.MeetingRoomAvailability
import com.rensabex.itasdk.meetingRoom.model.PatchMeetingRoomBookingRequest
import com.rensabex.itasdk.meetingRoom.model.PostMeetingRoomBookingRequest
import com.rensabex.itasdk.meetingRoom.model.PostMeetingRoomBookingResponse

/**
 * Retrofit service; every method is a suspend function that returns the wrapped response.
 */
interface ApiService {
    /**
     * The request object is sent as the body and the route comes back as
     * DynamicFenteLinApiResponse.
     */
    @POST("dynamic-fentelin-service/api/v1/route")
    suspend fun createFentelinRoute(@Body dynamicFenteLinApiRequest: DynamicFenteLinApiRequest): Response<DynamicFenteLinApiResponse>

    @POST("mrdb-service/api/desk-booking-requests")
    @Headers("Content-Type:application/vnd.api+json")
    suspend fun createDeskBookingRequest(@Body deskBookingAvailabilityApiRequest: DeskBookingAvailabilityRequestModel): Response<AvailableDeskBookingApiResponse>

    /**
     * Creates the booking itself, as opposed to the two search calls on desk-booking-requests.
     */
    @POST("mrdb-service/api/desk-bookings")
    @Headers("Content-Type:application/vnd.api+json")
    suspend fun createDeskBooking(@Body postDeskBookingConfigurationApi: PostDeskBookingConfigurationApi): Response<PostDeskBookingApiResponse>

    /**
     * Shares its path with createDeskBookingRequest but sends a different body type, adds the
     * map's query parameters and reads the answer into another response type.
     */
    @POST("mrdb-service/api/desk-booking-requests")
    @Headers("Content-Type:application/vnd.api+json")
    suspend fun createDeskBookingRequestWithOptions(@Body postDeskBookingRequestsApiConfiguration: PostDeskBookingRequestsApiConfiguration, @QueryMap map: Map<String, String>): Response<PostDeskBookingRequestsResponseApiModel>

    /**
     * Deletes by id; the response has no body (Unit).
     */
    @DELETE("mrdb-service/api/desk-bookings/{deskBookingId}")
    suspend fun deleteDeskBooking(@Path("deskBookingId") deskBookingId: String): Response<Unit>

    /**
     * The favourite is removed by the point of interest's uuid in the path, the same key that
     * patchFavorite uses to add it.
     */
    @DELETE("mrdb-service/api/favorites/{poiUuid}")
    suspend fun deleteFavorite(@Path("poiUuid") poiUuid: String): Response<Unit>

    @DELETE("mrdb-service/api/meeting-room-bookings/{bookingId}")
    suspend fun deleteMeetingRoomBooking(@Path("bookingId") bookingId: String): Response<Unit>

    /**
     * Temperature areas take latitude, longitude and radius as Double and the floor number as Int,
     * and any null value is dropped from the query.
     */
    @GET("mrdb-service/api/temperature-control/all-nearby-areas-level-options/{buildingUuid}")
    suspend fun getAllNearbyAreasLevelOptions(@Path("buildingUuid") buildingUuid: String, @Query("latitude") latitude: Double?, @Query("longitude") longitude: Double?, @Query("floorNumber") floorNumber: Int?, @Query("floorUuid") floorUuid: String?, @Query("radius") radius: Double?): Response<TemperatureApiResponse>

    /**
     * Unlike the temperature call, every query value here is a String, so callers format the
     * numbers themselves.
     */
    @GET("mrdb-service/api/light-control/all-nearby-areas-level-options-v2/{buildingUuid}")
    suspend fun getAllNearbyLightControlAreaLevelOptions(@Path("buildingUuid") buildingUuid: String, @Query("latitude") latitude: String?, @Query("longitude") longitude: String?, @Query("floorNumber") floorNumber: String?, @Query("floorUuid") floorUuid: String?, @Query("radius") radius: String?): Response<LightControlAreaV2ApiResponse>

    /**
     * The map supplies every query parameter, so the caller chooses all filter keys.
     */
    @GET("mrdb-service/api/amenity-types")
    suspend fun getAmenityTypes(@QueryMap map: Map<String, String>): Response<AmenityTypesAPIResponse>

    /**
     * Both filters are optional; passing null omits them.
     */
    @GET("mrdb-service/api/availabilities/current")
    suspend fun getCurrentAvailabilities(@Query("floorUuid") floorUuid: String?, @Query("poiTypeCategoryCodes") poiTypeCategoryCodes: String?): Response<AvailabilityApiResponse>

    @GET("mrdb-service/api/contacts")
    suspend fun getContacts(@QueryMap map: Map<String, String>): Response<ContactsApiResponse>

    @GET("/runtime-service/api/v1/softwareconfiguration/models/{floorUuid}/config/status")
    suspend fun getConfigStatus(@Path("floorUuid") floorUuid: String): Response<FloorConfigurationApiModel>

    /**
     * Same endpoint as getConfigStatus, but returns raw JSON.
     */
    @GET("/runtime-service/api/v1/softwareconfiguration/models/{floorUuid}/config/status")
    suspend fun getConfigStatusJson(@Path("floorUuid") floorUuid: String): Response<JsonElement>

    /**
     * Returns untyped JSON; sort and include are sent only when non-null.
     */
    @GET("mrdb-service/api/desk-bookings")
    suspend fun getDeskBookings(@Query("sort") sort: String?, @Query("include") include: String?): Response<JsonElement>

    @GET("mrdb-service/api/events")
    suspend fun getEvents(@QueryMap map: Map<String, String>): Response<JsonElement>

    @GET("mrdb-service/api/favorites")
    suspend fun getFavorites(): Response<FavouritesApiResponse>

    /**
     * Each element of email becomes its own email query parameter, and minDuration is always sent;
     * the answer is read as a map from string keys to availabilities.
     */
    @GET("mrdb-service/api/availabilities")
    suspend fun getMeetingRoomAvailabilities(@Query("email") email: List<String>, @Query("minDuration") minDuration: Int): Response<Map<String, MeetingRoomAvailability>>

    /**
     * Fetches a single booking by id, with the rest of the query taken from the map.
     */
    @GET("mrdb-service/api/meeting-room-bookings/{bookingId}")
    suspend fun getMeetingRoomBooking(@Path("bookingId") bookingId: String, @QueryMap map: Map<String, String>): Response<JsonElement>

    /**
     * Sends the JSON:API Content-Type on a GET without a body; include is added alongside the
     * map's parameters.
     */
    @GET("mrdb-service/api/meeting-room-bookings")
    @Headers("Content-Type:application/vnd.api+json")
    suspend fun getMeetingRoomBookings(@QueryMap map: Map<String, String>, @Query("include") include: String?): Response<JsonElement>

    @GET("mrdb-service/api/neighbourhoods")
    suspend fun getNeighbourhoods(@QueryMap map: Map<String, String>): Response<NeighbourhoodsApiResponse>

    /**
     * Any of the three uuids may be null and is then left off the query.
     */
    @GET("mrdb-service/api/news")
    suspend fun getNews(@Query("projectUuid") projectUuid: String?, @Query("siteUuid") siteUuid: String?, @Query("buildingUuid") buildingUuid: String?): Response<NewsApiResponse>

    @GET("/mrdb-service/api/poi-types")
    suspend fun getPoiTypes(@QueryMap map: Map<String, String>): Response<GetPoiTypesApiResponse>

    /**
     * Same endpoint as getPoiTypes, but returns raw JSON.
     */
    @GET("/mrdb-service/api/poi-types")
    suspend fun getPoiTypesJson(@QueryMap map: Map<String, String>): Response<JsonElement>

    @GET("mrdb-service/api/pois")
    suspend fun getPois(@QueryMap map: Map<String, String>): Response<PoisDetailsApiResponse>

    /**
     * Same request as getPois, returned as untyped JSON.
     */
    @GET("mrdb-service/api/pois")
    suspend fun getPoisJson(@QueryMap map: Map<String, String>): Response<JsonElement>

    /**
     * Searches by name within a floor; the answer is read as a plain JSON list rather than a
     * JSON:API document.
     */
    @GET("mrdb-service/api/poi-poi-type/search")
    suspend fun searchPois(@Query("floorUuid") floorUuid: String?, @Query("name") name: String?): Response<List<SearchPoiApiModel>>

    /**
     * Same endpoint as searchPois, but returns raw JSON.
     */
    @GET("mrdb-service/api/poi-poi-type/search")
    suspend fun searchPoisJson(@Query("floorUuid") floorUuid: String?, @Query("name") name: String?): Response<JsonElement>

    /**
     * Fetches one project by id; include names the related resources to embed and is omitted when
     * null.
     */
    @GET("mrdb-service/api/projects/{projectId}")
    suspend fun getProject(@Path("projectId") projectId: String, @Query("include") include: String?): Response<JsonElement>

    @GET("mrdb-service/api/projects")
    suspend fun getProjects(@QueryMap map: Map<String, String>): Response<JsonElement>

    /**
     * The token path is relative like most others, so it resolves under the base URL's path.
     */
    @GET("api/v1/token")
    suspend fun getToken(): Response<LoginApiResponse>

    @GET("mrdb-service/api/utilization/current")
    suspend fun getUtilizationCurrent(@Query("floorUuids") floorUuids: String?): Response<UtilizationApiResponse>

    /**
     * Sent as a form body with grant_type, refresh_token and client_id; a null field is omitted.
     */
    @FormUrlEncoded
    @POST("mrdb-service/api/ms-exchange-refresh-token")
    suspend fun refreshMsExchangeToken(@Field("grant_type") grantType: String?, @Field("refresh_token") refreshToken: String?, @Field("client_id") clientId: String?): Response<ExternalRefreshTokenResponse>

    /**
     * Posts to a full URL given at call time; no fields are declared, so the request is not
     * form-encoded (Retrofit rejects a form-encoded method without fields).
     */
    @POST
    suspend fun postToUrl(@Url url: String): Response<ExternalRefreshTokenResponse>

    /**
     * Despite its name this issues a PUT, and the answer is read as a PointOfInterest.
     */
    @PUT("mrdb-service/api/favorites/{poiUuid}")
    suspend fun patchFavorite(@Path("poiUuid") poiUuid: String): Response<PointOfInterest>

    /**
     * Also a PUT; all three ids travel as query parameters, no body is sent, and the answer is
     * empty.
     */
    @PUT("mrdb-service/api/light-control/area-level-v2")
    suspend fun patchLightControlAreaLevel(@Query("buildingUuid") buildingUuid: String?, @Query("areaId") areaId: String?, @Query("levelId") levelId: String?): Response<Unit>

    /**
     * A real PATCH: building and area go in the query and the offset goes in the JSON body.
     */
    @PATCH("mrdb-service/api/temperature-control/area-level")
    suspend fun updateTemperatureControlAreaLevel(@Query("buildingUuid") buildingUuid: String?, @Query("areaId") areaId: String?, @Body temperatureOffsetRequestBody: TemperatureOffsetRequestBody): Response<TemperatureAreaLevelApiResponse>

    /**
     * The RSVP status is a path segment placed before the booking id, and Retrofit URL-encodes
     * both.
     */
    @PATCH("mrdb-service/api/event-rsvp/{status}/{bookingId}")
    suspend fun updateEventRsvp(@Path("status") status: String, @Path("bookingId") bookingId: String): Response<Unit>

    /**
     * Booking creation takes query options from the map and the JSON:API body; the answer is a
     * BookMeetingRoomModel.
     */
    @Headers("Content-Type:application/vnd.api+json")
    @POST("mrdb-service/api/meeting-room-bookings")
    suspend fun createMeetingRoomBooking(@QueryMap map: Map<String, String>, @Body bookMeetingRoomConfiguration: BookMeetingRoomConfiguration): Response<BookMeetingRoomModel>

    /**
     * Asks which rooms fit the posted search; include lists the related resources to embed.
     */
    @Headers("Content-Type:application/vnd.api+json")
    @POST("mrdb-service/api/meeting-room-booking-requests")
    suspend fun createMeetingRoomBookingRequest(@Query("include") include: String?, @Body postMeetingRoomBookingRequest: PostMeetingRoomBookingRequest): Response<PostMeetingRoomBookingResponse>

    /**
     * Partially updates an existing booking by id and is answered with the same model as creation.
     */
    @Headers("Content-Type:application/vnd.api+json")
    @PATCH("mrdb-service/api/meeting-room-bookings/{bookingId}")
    suspend fun updateMeetingRoomBooking(@Path("bookingId") bookingId: String, @Body patchMeetingRoomBookingRequest: PatchMeetingRoomBookingRequest): Response<BookMeetingRoomModel>
}
