/*
 * Asks the API for desk availability over a start-to-end range for the given poiUuids, after
 * copying the caller's request model into the API request model. A successful response's data is
 * mapped to floor details with ApiMapper.mapFloorDetails. An error status or an exception yields a
 * null value plus a mapped error, yet the status is SUCCESS in every branch.
 */
package app.desk.service

import app.callback.ApiError
import app.debug.DebugLog
import app.logging.ErrorMessageTask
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

suspend fun WsaRepository.getDeskFilterAvailability(request: app.api.DeskBookingAvailabilityRequestModel): Result {
    // Field-by-field copy: type, start, end and poiUuids pass through unchanged.
    val body= app.api.model2.DeskBookingAvailabilityApiRequest(
        data = app.api.model2.DeskBookingAvailabilityData(
            type = request.data.type,
            attributes = app.api.model2.DeskBookingAvailabilityAttributes(
                start = request.data.attributes.start,
                end = request.data.attributes.end,
                poiUuids = request.data.attributes.poiUuids
            )

        )
    )
    return try {
        val response = HttpClientFactory.getApiService().createDeskBookingRequest(body)

        DebugLog.log("DeskFilterAvailabilityService", "getDeskFilterAvailability() result${response.code}${response}")

        if (response.isSuccessful) {
            DebugLog.log("DeskFilterAvailabilityService", "getDeskFilterAvailability() success${response.data}")



            val payload = response.data
            // A successful response with null data still returns SUCCESS with a null value, the
            // same shape as an error result but with no error object.
            val projectList = payload?.let {
                ApiMapper.mapFloorDetails(it)
            }

            Result(
                ResultStatus.SUCCESS,
                projectList
            )
        } else {
            DebugLog.log("DeskFilterAvailabilityService", "getDeskFilterAvailability() error${response.code}")
            Result(
                ResultStatus.SUCCESS,
                null,
                ErrorMapper.mapStatusCode(
                    response.code,
                    ApiError.DESK_FILTER_AVAILABILITY_ERROR
                )
            )
        }
    } catch (e: Exception) {
        // Only the exception path reports through ErrorMessageTask, in a detached IO scope that is
        // not awaited; the other branches log through DebugLog directly.
        CoroutineScope(Job() + Dispatchers.IO).launch {
           ErrorMessageTask("DeskFilterAvailabilityService", "getDeskFilterAvailability() exception${e}")
        }
        Result(
            ResultStatus.SUCCESS,
            null,
            ErrorMapper.fromException(e)
        )

    }


}
