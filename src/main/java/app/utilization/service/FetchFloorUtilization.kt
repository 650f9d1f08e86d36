/*
 * Fetches the current utilization for one floor and turns every outcome into a Result. fetch calls
 * the HTTP service and maps a successful body through ApiMapper.mapDeviceList. A non-success
 * status becomes an error built from the status code and a fixed ApiError, and any thrown
 * Exception becomes an error from ErrorMapper.fromException.
 */
package app.utilization.service

import android.util.Log
import app.callback.ApiError
import app.device.model.DeviceListDto
import app.mapping.ApiMapper
import app.network2.ApiResponse
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository2.WsaRepository
import app.result.Result
import app.result.ResultStatus

class FetchFloorUtilization(private val floorUuid: String, private val api: WsaRepository) {

    suspend fun fetch(): Result {
        val TAG = "UtilizationService"

        return try {
            val utilizationResult: ApiResponse =
                HttpClientFactory.apiService()
                    .getUtilizationCurrent(floorUuid)
            // A failure below reports ResultStatus.ERROR with its errorInfo.
            if (utilizationResult.isSuccessful()) {
                Log.d(TAG, "getFloorUtilization() Success")

                Result(
                    status = ResultStatus.SUCCESS,
                    data = (utilizationResult.data() as DeviceListDto?)?.let { dto ->
                        ApiMapper.mapDeviceList(dto)
                    }
                )
            } else {
                Log.d(TAG, "getFloorUtilization() Error ${utilizationResult.statusCode()}")
                // Every non-success status gets the same ApiError code and message; only the
                // status code differs.
                Result(
                    status = ResultStatus.ERROR,
                    errorInfo = ErrorMapper.mapStatusCode(
                        statusCode = utilizationResult.statusCode(),
                        errorBody = ApiError(
                            code = 9008,
                            message = "GET_CURRENT_FLOOR_UTILIZATION_ERROR"
                        )
                    )
                )
            }
        } catch (t: Exception) {
            Log.d(TAG, "getFloorUtilization() Exception ${t.message}")
            Result(
                status = ResultStatus.ERROR,
                errorInfo = ErrorMapper.fromException(t)
            )
        }
    }
}
