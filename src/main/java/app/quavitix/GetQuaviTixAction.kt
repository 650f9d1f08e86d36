/*
 * Fetches the light control areas near a point on a building floor in one suspend call and wraps
 * the outcome in a Result. execute gets the API from HttpClientFactory and sends the request's
 * location fields. It maps a successful body through ApiMapper.mapSiteList, and ErrorMapper turns
 * HTTP errors or thrown exceptions into the Result's errorDetail.
 */
package app.quavitix

import android.util.Log
import app.callback.ApiError
import lighting.LightControlAreaV2ApiResponse
import app.mapping.ApiMapper
import app.result.Result
import app.result.ResultStatus

class GetQuaviTixAction(
    private val request: app.area.GetControlAreaRequest,
    private val service: continuation.WsaRepository
) {

    suspend fun execute(): Result {

        return try {
            val api = app.network2.HttpClientFactory.getApi()

            // The numeric request fields (latitude, longitude, floor number and radius) are sent
            // as their toString text.
            val response =
                api.getAllNearbyLightControlAreaLevelOptions(
                    request.buildingUuid,
                    request.latitude.toString(),
                    request.longitude.toString(),
                    request.floorNumber.toString(),
                    request.floorUuid,
                    request.radius.toString()
                )

            if (response.isSuccessful) {
                Log.d("GetQuaviTixService", "getLight() success" + response.body())
                // A null body leaves domainLightingArea null, and that null is still returned
                // inside the Result.
                val controlAreaResponse =
                    response.body() as LightControlAreaV2ApiResponse?

                val domainLightingArea = controlAreaResponse?.let {
                    ApiMapper.mapSiteList(it)
                }


                Result(ResultStatus.SUCCESS, domainLightingArea)
            } else {
                Log.d("GetQuaviTixService", "getLight() error " + response.code())
                // The HTTP status code is mapped together with an ApiError built from 3001 and
                // GET_LIGHT_ERROR.
                Result(
                    ResultStatus.SUCCESS,
                    errorDetail = app.network2.ErrorMapper.mapStatusCode(response.code(), ApiError(3001, "GET_LIGHT_ERROR"))
                )
            }
        } catch (e: Exception) {
            // Any exception thrown in the try block, including one from the network call, is
            // converted here and is not rethrown.
            Result(ResultStatus.SUCCESS, errorDetail = app.network2.ErrorMapper.fromException(e))

        }
    }
}
