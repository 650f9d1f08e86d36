/*
 * Fetches one project by id as a suspend call and wraps the outcome in a Result. The request can
 * carry an optional include path. The response's data object is mapped into a Project, and the
 * sites in the included array are then appended to that project's site list. Non-success statuses
 * and thrown exceptions become error Results through ErrorMapper.
 */
package app.project

import android.util.Log
import app.callback.ApiError
import app.mapping.ApiMapper
import app.mapping.toIncludes
import app.model.building.BuildingSortKey
import app.model.building.Project
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.wsa.WsaRepository
import app.result.Result
import com.google.gson.JsonElement

suspend fun getProjectDetails(
    projectID: String,
    api: WsaRepository,
    includeList: java.util.ArrayList<BuildingSortKey>?
): Result<Project> {

    return try {
        val apiService = HttpClientFactory.getApiService()
        // Lowercases each key and joins them with dots, so two keys printing as SITE and FLOOR
        // give "site.floor". A null list leaves the include argument null.
        val includeParam = includeList?.joinToString(".") { it.toString().lowercase() }

        val response = apiService.getProject(projectID,include_ = includeParam)

        if (response.isSuccessful) {
            Log.d("GetProjectDetailsService", "getProjectDetails() success")

            val json = (response.body() as JsonElement?)?.asJsonObject
            val data = ApiMapper.mapProjectDetails(json?.getAsJsonObject("data")).project
            val container = toIncludes(json?.getAsJsonArray("included"))

            data.sitelist.addAll(container.siteList )

            Result.success(data)
        } else {
            Log.d(
                "GetProjectDetailsService",
                "getProjectDetails() error ${response.code()}"
            )
            Result.error(
                ErrorMapper.mapStatusCode(
                    response.code(),
                    ApiError(2001, adobeAnalyticsErrorMessage = "GET_PROJECT_ERROR")
                )
            )
        }
    } catch (e: Exception) {
        // Any exception from the request or the mapping is caught here and becomes an error
        // Result.
        Log.i("GetProjectDetailsService", "getProjectDetails() error ${e.message}")
        Result.error(ErrorMapper.fromException(e))
    }
}
