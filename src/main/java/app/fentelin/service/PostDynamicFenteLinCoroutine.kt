/*
 * Sends one route request to the API service and always answers with a Result instead of throwing
 * an Exception. Invoking the instance copies the request into the API DTO and calls
 * createFentelinRoute. A successful body goes through ApiMapper, a failed response goes through
 * ErrorMapper.mapStatusCode, and any thrown Exception goes through ErrorMapper.mapException.
 */
package app.fentelin.service

import android.util.Log
import app.callback.ApiError
import app.mapping.ApiMapper
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository2.WsaRepository
import app.result.Result
import app.result.ResultStatus
import app.fentelin.dto.DynamicFenteLinApiRequest
import app.fentelin.dto.DynamicFenteLinApiResponse
import app.fentelin.request2.DynamicFenteLinRequest
import app.fentelin.request2.DynamicFenteLinResponse

class PostDynamicFenteLinCoroutine(
    private val request: DynamicFenteLinRequest,
    private val repository: WsaRepository
) {

    suspend operator fun invoke(): Result<DynamicFenteLinResponse> {
        return try {
            // Field values are copied one to one in constructor order, so a change to the DTO's
            // parameter order must be made here as well.
            val DynamicFenteLinApiRequest = DynamicFenteLinApiRequest(
                request.lats,
                request.longs,
                request.floorNumbers,
                request.buildingUuid
            )
            val response = HttpClientFactory.getApiService().createFentelinRoute(DynamicFenteLinApiRequest)

            if (response.isSuccessful()) {
                Log.d("PostDynamicFenteLinService", "postDynamicFenteLinService() success")
                // A successful response with a null body still returns SUCCESS with null data.
                // Only a non-null body is cast and mapped, and a failed cast lands in the catch
                // below.
                val mappedResponse = if (response.getData() as DynamicFenteLinApiResponse? != null) ApiMapper.mapLightingSettings(response.getData() as DynamicFenteLinApiResponse) else null
                return Result(
                    status = ResultStatus.SUCCESS,
                    data = mappedResponse
                )
            } else {

                Log.d(
                    "PostDynamicFenteLinService",
                    "postDynamicFenteLinService() error" + response.getError()
                )
                // A failure has a null status. The response error and the 9001 ApiError are both
                // handed to ErrorMapper, which builds errorInfo from them.
                return Result(
                    status = null,
                    errorInfo = ErrorMapper.mapStatusCode(
                        response.getError(),
                        ApiError(
                            code = 9001,
                            message = "DYNAMIC_WAY_FINDING_ERROR"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            Log.d(
                "PostDynamicFenteLinService",
                "postDynamicFenteLinService() error" + e.message
            )
            // Exceptions from building, sending, casting or mapping the request all end here as a
            // Result with a null status.
            return Result(
                status = null,
                errorInfo = ErrorMapper.mapException(e)
            )
        }
    }
}
