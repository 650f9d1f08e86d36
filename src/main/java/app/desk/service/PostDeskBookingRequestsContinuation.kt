/*
 * Posts a desk booking request built from the caller's configuration, sending an optional include
 * list as a query options map. A successful response's data is mapped with
 * ApiMapper.mapDeviceResponse. Error statuses and exceptions return a null value and a mapped
 * error, all under ResultStatus.SUCCESS.
 */
package app.desk.service

import app.api.PostDeskBookingRequestsConfiguration
import app.callback.ApiError
import app.debug.DebugLog
import app.logging.LogEvent
import app.mapping.ApiMapper
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository2.WsaRepository
import app.result.Result
import app.result.ResultStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun WsaRepository.postDeskBookingRequests(
    request: PostDeskBookingRequestsConfiguration,
    includes: ArrayList<String>?
): Result {

    // start, end, amenityTypeCodes, poiTypeCodes, neighbourhoodUuids and floorUuids are copied
    // unchanged into PoiSearchAttributes.
    val body = app.api.model2.PostDeskBookingRequestsApiConfiguration(
        data = app.api.model2.PostDeskBookingRequestsApiData(
            type = request.data.type,
            attributes = app.api.model2.PoiSearchAttributes(
                start = request.data.attributes.start,
                end = request.data.attributes.end,
                amenityTypeCodes = request.data.attributes.amenityTypeCodes,
                poiTypeCodes = request.data.attributes.poiTypeCodes,
                neighbourhoodUuids = request.data.attributes.neighbourhoodUuids,
                floorUuids = request.data.attributes.floorUuids
            )
        )
    )
    return try {
        // Includes are joined with a comma and a space, so ["a","b"] sends include="a, b". Null
        // includes leave the map empty, while an empty list yields an empty string that is still
        // sent.
        val includesParam = includes?.joinToString(", ") { it.toString() }
        val optionsMutable = mutableMapOf<String, String>()

        includesParam?.let { optionsMutable["include"] = it }
        val options = optionsMutable

        val response = HttpClientFactory.getApiService().createDeskBookingRequestWithOptions(body,options)

        DebugLog.log("PostDeskBookingRequestsService","postDeskBookingRequests() result${response.code}${response}")

        if (response.isSuccessful) {
            DebugLog.log("PostDeskBookingRequestsService","postDeskBookingRequests() success${response.data}")

            val payload = response.data

            // Null data gives a SUCCESS result with a null value and no error.
            val mappedData = payload?.let {
                ApiMapper.mapDeviceResponse(it)
            }

            Result(
                ResultStatus.SUCCESS,
                mappedData
            )

        } else {
            DebugLog.log("PostDeskBookingRequestsService","postDeskBookingRequests() error${response.code}")
            Result(
                ResultStatus.SUCCESS,
                null,
                ErrorMapper.mapStatusCode(
                    response.code, ApiError.POST_DESK_BOOKING_REQUESTS_ERROR
                )
            )

        }
    } catch (e: Exception) {
        // The exception is logged in a detached IO scope that the caller does not await.
        CoroutineScope(Job()+ Dispatchers.IO).launch {
            LogEvent("PostDeskBookingRequestsService","postDeskBookingRequests() exception${e}")
        }
        Result(
            ResultStatus.SUCCESS,
            null,
            ErrorMapper.fromException(e)
        )
    }



}
