package service

import android.net.Uri
import app.auth.IdmActivity
import app.auth.OAuthConfig
import app.booking2.ResultStatus
import app.callback.ApiError
import app.callback.CallbackWrapper
import app.credentials.AppGlobals
import app.fentelin.dto.DynamicFenteLinApiRequest
import app.fentelin.dto.DynamicFenteLinApiResponse
import app.login2.TaskHolder
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import com.google.gson.Gson
import com.google.gson.JsonElement
import poiapi.FilterKey
import poiapi.PoiTypesResponseDto
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import retrofit2.Response

/**
 * The backend calls the repository makes, each wrapped in a [Result]: SUCCESS with the body, or an
 * error mapped from the HTTP status (the call's own fallback code) or from the exception.
 */
class WsaApiService {

    /**
     * Exceptions thrown by the request become an error Result instead of propagating.
     */
    private suspend fun <T> call(fallback: ApiError, request: suspend () -> Response<T>): Result<T> {
        return try {
            val response = request()
            if (response.isSuccessful) {
                // A successful status with an empty body is still SUCCESS, with null data.
                Result(ResultStatus.SUCCESS, response.body())
            } else {
                // For a non-2xx response, ErrorMapper maps the status code and is given this
                // call's fallback error.
                Result(null as Boolean?, ErrorMapper.mapStatusCode(response.code(), fallback))
            }
        } catch (e: Exception) {
            Result(null as Boolean?, ErrorMapper.fromException(e))
        }
    }

    /** Parses the JSON body of a SUCCESS into [type]. */
    suspend fun <T> callJson(fallback: ApiError, type: java.lang.reflect.Type, request: suspend () -> Response<JsonElement>): Result<Any> {
        // HTTP and transport errors pass through unchanged; only a SUCCESS is parsed.
        val result = call(fallback, request)
        if (result.status != ResultStatus.SUCCESS) {
            return Result(null as Boolean?, result.errorInfo)
        }
        return try {
            // A null body parses to null data. A body that does not fit type becomes an error
            // Result rather than an exception.
            Result(ResultStatus.SUCCESS, Gson().fromJson<T>(result.data, type))
        } catch (e: Exception) {
            Result(null as Boolean?, ErrorMapper.fromException(e))
        }
    }

    /** POI types filtered by the keys (filter[key]=value); data is a PoiTypesResponseDto. */
    suspend fun getPoiTypes(filterKeys: List<FilterKey>): Result<Any> {
        val query = LinkedHashMap<String, String>()
        for (filterKey in filterKeys) {
            // Each key becomes filter[key]=value; a repeated key keeps only its last value.
            query["filter[" + filterKey.key + "]"] = filterKey.value
        }
        return callJson<PoiTypesResponseDto>(ApiError(4005, "GET_POI_TYPES_ERROR"), PoiTypesResponseDto::class.java) {
            HttpClientFactory.getApiService().getPoiTypesJson(query)
        }
    }

    suspend fun getDynamicFenteLin(request: DynamicFenteLinApiRequest): Result<DynamicFenteLinApiResponse> =
        call(ApiError(9001, "DYNAMIC_WAY_FINDING_ERROR")) { HttpClientFactory.getApiService().createFentelinRoute(request) }

    /** data is the list of availabilities (the response's "availabilities"). */
    suspend fun getCurrentAvailability(floorId: String, poiTypes: Array<String>, mapper: Any?): Result<Any> {
        val result = call(ApiError(8001, "GET_CURRENT_AVAILABILITY_ERROR")) {
            HttpClientFactory.getApiService().getCurrentAvailabilities(floorId, poiTypes.joinToString(","))
        }
        if (result.status != ResultStatus.SUCCESS) {
            return Result(null as Boolean?, result.errorInfo)
        }
        // A SUCCESS without a body yields SUCCESS with null data.
        return Result(ResultStatus.SUCCESS, result.data?.availabilities)
    }

    /** The backend's user token for the signed-in session (GET api/v1/token). */
    suspend fun getUserToken(): Result<String> {
        val result = call(ApiError(1001, "GET_TOKEN_ERROR")) { HttpClientFactory.getApiService().getToken() }
        val token = result.data?.accessToken
        // A SUCCESS without an accessToken is still treated as a failure and reported as
        // GET_TOKEN_ERROR (1001).
        if (result.status == ResultStatus.SUCCESS && token != null) {
            return Result(ResultStatus.SUCCESS, token)
        }
        return Result(null as Boolean?, if (result.status == ResultStatus.SUCCESS) ApiError(1001, "GET_TOKEN_ERROR") else result.errorInfo)
    }

    /**
     * Starts the company sign-in in the browser through [request]'s launcher; the redirect comes back
     * to the activity, which exchanges the code and completes [callback] with the token result.
     * The endpoints are settings (system properties "wsa.authorizeUrl"/"wsa.tokenUrl"), else OAuthConfig's.
     */
    fun login(request: IdmActivity, userToken: String, callback: CallbackWrapper) {
        val config = AppGlobals.config
        val serviceConfig = AuthorizationServiceConfiguration(
            Uri.parse(System.getProperty("wsa.authorizeUrl") ?: OAuthConfig.AUTHORIZE_URL),
            Uri.parse(System.getProperty("wsa.tokenUrl") ?: OAuthConfig.TOKEN_URL)
        )
        val authRequest = AuthorizationRequest.Builder(
            serviceConfig, config.clientId, ResponseTypeValues.CODE, Uri.parse(config.redirectUri)
        ).setScope(config.scope).setUiLocales(userToken).build()
        // The callback is stored before launching, so it is already set when the redirect comes
        // back.
        request.onTokenReceivedCallback = TaskHolder(callback)
        request.launcher.launch(AuthorizationService(request).getAuthorizationRequestIntent(authRequest))
    }
}
