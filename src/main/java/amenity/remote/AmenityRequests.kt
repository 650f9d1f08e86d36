/*
 * Fetches amenity types with each filter encoded as a query key and wraps the response in a
 * Result. For example, attributeName floor, operator eq and value 3 become the key
 * filter[floor][eq] with value 3. The LinkedHashMap keeps list order, and a later filter with the
 * same name and operator replaces the earlier one.
 */
package amenity.remote

import app.booking2.ResultStatus
import app.callback.ApiError
import app.model.building.FilterOption
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result

/** The amenity types call; each filter is sent as filter[name][operator]=value. */
object AmenityRequests {
    suspend fun getAmenityTypes(source: Any?, filters: List<FilterOption>): Result<Any?> {
        val query = LinkedHashMap<String, String>()
        for (filter in filters) {
            query["filter[" + filter.attributeName + "][" + filter.operator + "]"] = filter.attributeValue
        }
        return try {
            val response = HttpClientFactory.getApiService().getAmenityTypes(query)
            if (response.isSuccessful) {
                Result(ResultStatus.SUCCESS, response.body())
            } else {
                Result(null as Boolean?, ErrorMapper.mapStatusCode(response.code(), ApiError(4005, "AMENITY_TYPES_ERROR")))
            }
        } catch (e: Exception) {
            Result(null as Boolean?, ErrorMapper.fromException(e))
        }
    }
}
