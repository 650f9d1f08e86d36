/*
 * Creates a desk booking by copying the caller's configuration into the API request model and
 * posting it. A successful body is mapped with ApiMapper.mapPostDeskBooking and returned under
 * SUCCESS, and a null body gives a null value. Failures build a Result from a null Boolean value
 * and a mapped error, with no status, and the error type is chosen from the HTTP code. The
 * response is read through code() and body() calls, while the other calls here read code and data
 * properties.
 */
package app.desk.service

import android.util.Log
import app.api.PostDeskBookingConfiguration
import app.api.model2.PostDeskBookingApiResponse
import app.api.model2.PostDeskBookingConfigurationApi
import app.api.model2.RequestAttributes2
import app.api.model2.RequestData2
import app.api.model2.RequestPoi2
import app.api.model2.RequestPoiData2
import app.api.model2.RequestRelationships2
import app.callback.ApiError
import app.network2.HttpClientFactory
import app.repository2.WsaRepository
import app.result.Result
import app.booking2.ResultStatus
import app.desk.booking.PostDeskBookingResponse

suspend fun WsaRepository.postDeskBooking(request: PostDeskBookingConfiguration): Result<*> {

    // Nested copy: the poi type and id go under relationships, while floorUuid, buildingUuid,
    // bookedFrom and bookedUntil go under attributes.
    val body = PostDeskBookingConfigurationApi(
        data = RequestData2(
            relationships = RequestRelationships2(
                poi = RequestPoi2(
                    data = RequestPoiData2(
                        type = request.data.relationships.poi.data.type,
                        id = request.data.relationships.poi.data.id
                    )
                )
            ),
            attributes = RequestAttributes2(
                floorUuid = request.data.attributes.floorUuid,
                bookedFrom = request.data.attributes.bookedFrom,
                bookedUntil = request.data.attributes.bookedUntil,
                buildingUuid = request.data.attributes.buildingUuid
            )
        )
    )
    return try {
        val response = HttpClientFactory.getApiService().createDeskBooking(body)

        Log.d("PostDeskBookingService","postDeskBooking() result${response.code()}${response}" )


        if (response.isSuccessful) {
            Log.d("PostDeskBookingService","postDeskBooking() success${response.body()}" )


            val responseData: PostDeskBookingApiResponse? = response.body()
            val mappedData: PostDeskBookingResponse? = responseData?.let {
                app.mapping.ApiMapper.mapPostDeskBooking(it)
            }

            Result(
                ResultStatus.SUCCESS,
                mappedData
            )
        } else {
            Log.d("PostDeskBookingService","postDeskBooking() error${response.code()}")

            // A 409 becomes POST_DESK_BOOKING_ERROR_OVERLAPPING_BOOKING, with 400 given to the
            // mapper as the code. A 400 becomes POST_DESK_BOOKING_REQUESTS_FUTURE_DATE_ERROR. Any
            // other code keeps its own value with POST_DESK_BOOKING_ERROR; for example, a 500 is
            // mapped as (500, POST_DESK_BOOKING_ERROR).
            if(response.code() == 409){
                Result<Any?>(
                    null as Boolean?,
                    app.network2.ErrorMapper.mapStatusCode(
                        400, ApiError.POST_DESK_BOOKING_ERROR_OVERLAPPING_BOOKING
                    )

                )
            }else if(response.code() == 400){
                Result<Any?>(
                    null as Boolean?,
                    app.network2.ErrorMapper.mapStatusCode(
                        400, ApiError.POST_DESK_BOOKING_REQUESTS_FUTURE_DATE_ERROR
                    )

                )
            }else{
                Result<Any?>(
                    null as Boolean?,
                    app.network2.ErrorMapper.mapStatusCode(
                        response.code(), ApiError.POST_DESK_BOOKING_ERROR
                    )

                )
            }

        }

    } catch (e: Exception) {
        // Only the exception message is logged; the Result carries the mapped error.
        Log.d("PostDeskBookingService","postDeskBooking() exception${e.message}" )

        // Exceptions give the same two-argument shape as error responses, with the error built
        // from the exception.
        Result<Any?>(
            null as Boolean?,
            app.network2.ErrorMapper.fromException(e)
        )
    }
}
