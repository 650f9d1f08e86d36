/*
 * Fetches a filtered, sorted list of projects and wraps it in a Result. The repository turns the
 * filters, the sort option and the includes into a query map, and the API service sends that map.
 * ApiMapper then parses the body into projects, while failures become error Results through
 * ErrorMapper.
 */
package app.project

import android.util.Log
import app.callback.ApiError
import app.mapping.ApiMapper
import app.model.building.FilterOption
import app.model.building.Project
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.wsa.WsaRepository
import app.result.Result
import com.google.gson.JsonElement

suspend fun getProjects(
    api: WsaRepository,
    filterList: java.util.ArrayList<FilterOption>,
    sortList: FilterOption,
    includeList: java.util.ArrayList<String>
): Result<List<Project>> {

    return try {
        val query = api.buildQueryMap(
            filterList = filterList, sortList = sortList, includeList = includeList
        )

        val apiService = HttpClientFactory.getApiService()
        val response = apiService.getProjects(query)

        // A successful status with a null body also goes to the error branch, so mapStatusCode
        // then gets a success code such as 200.
        if (response.isSuccessful && response.body() != null) {
            Log.d("GetProjectService", "getProjects() success")
            Result.success(ApiMapper.parseDataKeys(response.body() as JsonElement))
        } else {
            Log.d("GetProjectService", "getProjects() error ${response.code()}")
            Result.error(
                ErrorMapper.mapStatusCode(
                    response.code(),
                    ApiError(
                        2001,
                        adobeAnalyticsErrorMessage = "GET_PROJECT_ERROR"
                    )
                )
            )
        }
    } catch (e: Exception) {
        // Exceptions from building the query, sending the request or parsing the body all end here
        // as error Results.
        Log.i("GetProjectService", "getProjects()  exception ${e.message}")
        Result.error(ErrorMapper.fromException(e))
    }
}
