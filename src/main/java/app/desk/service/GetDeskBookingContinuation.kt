/*
 * Fetches desk bookings filtered by optional booking IDs and dates, and maps a successful response
 * to DeskBookings with ApiMapper.parseProjectList. Error statuses and exceptions return a null
 * value with a mapped error, still under ResultStatus.SUCCESS.
 */
package app.desk.service

import android.util.Log
import app.api.DeskBookings
import app.callback.ApiError
import app.mapping.ApiMapper
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository2.WsaRepository
import app.result.Result
import app.result.ResultStatus

suspend fun WsaRepository.getDeskBooking(bookingIds: List<String>?, dates: List<String>?): Result {
    return try {
        val apiService = HttpClientFactory.getApiService()

        // A null list stays null and is passed as a null filter; for example, ids ["a","b"] become
        // "a,b", while dates ["d1","d2"] are joined with a dot into "d1.d2".
        val bookings: String? = bookingIds?.joinToString(",") { it.toString() }
        val datesStr: String? = dates?.joinToString(".") { it.toString() }


        val response = apiService.getDeskBookings(bookings,datesStr)
        if (response.isSuccessful) {
            Log.d("GetDeskBookingService", "getDeskBooking() success")

            // Here response.data goes to the mapper with no null check, unlike the other calls in
            // this package.
            val mappedData: DeskBookings = ApiMapper.parseProjectList(response.data)
            Result(
                ResultStatus.SUCCESS,
                mappedData
            )
        } else {
            Log.d("GetDeskBookingService", "getDeskBooking() error ${response.code}")
            Result(
                ResultStatus.SUCCESS,
                null,
                ErrorMapper.mapStatusCode(
                    response.code,
                    ApiError.GET_DESK_BOOKING_ERROR
                )
            )
        }
    } catch (e: Exception) {
        Log.i("GetDeskBookingService", "getDeskBooking() error ${e.message}")
        Result(
            ResultStatus.SUCCESS,
            null,
            ErrorMapper.fromException(e)
        )
    }
}
