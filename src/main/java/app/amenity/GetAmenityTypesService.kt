/*
 * Requests amenity types with a filter map built by WsaRepository.toFilterMap from the repository
 * and type keys, and always returns a Result instead of throwing an Exception. A successful
 * response has its body mapped by ApiMapper into AmenityTypes and is wrapped as SUCCESS.
 * Unsuccessful HTTP codes and caught exceptions both become an error Result through ErrorMapper.
 */
package app.amenity

import android.util.Log
import api.amenitytypes.model.AmenityTypesApiResponse
import app.mapping.ApiMapper
import app.model.AmenityTypes
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import app.result.ResultStatus
import app.callback.ApiError
import continuation.WsaRepository

class GetAmenityTypesService(private val service: WsaRepository, private val typeKeys: ArrayList<String>) {

    suspend fun getAmenityTypes() : Result {

        val TAG = "GetAmenityTypesService"

        return try {

            val filter = WsaRepository.toFilterMap(service, typeKeys)

            val client = HttpClientFactory.getApiService()
            val callResult = client.getAmenityTypes(filter)
            var response = callResult
            if(response.isSuccessful()) {

                var amenityTypes : AmenityTypes? = null
                // A successful response with no body still yields SUCCESS, with null data.
                val body = response.body() as AmenityTypesApiResponse?
                if(body != null) {
                    amenityTypes = ApiMapper.mapAmenityTypes(body)
                }
                Result(ResultStatus.SUCCESS, amenityTypes)
            } else {

                Log.d(TAG, "getAmenityTypes() error ${response.code()}")
                // ErrorMapper gets the HTTP code together with a fallback ApiError specific to
                // amenity types.
                val apiError = ErrorMapper.mapStatusCode(
                    response.code(),
                    ApiError(4005, "AMENITY_TYPES_ERROR"))
                Result(apiError)
            }
        } catch (e: Exception) {
            Log.d(TAG, "getAmenityTypes() exception " + e.message)
            val apiError = ErrorMapper.fromException(e)
            Result(apiError)
        }
    }
}
