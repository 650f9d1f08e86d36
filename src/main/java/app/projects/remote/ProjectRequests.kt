/*
 * Fetches one project or a list of projects and turns the JSON:API body into Project, Site,
 * Building and Floor models. Both public calls go through call, which wraps the HTTP response or a
 * thrown exception in a Result. Only a SUCCESS is parsed, against the included array. toProject
 * walks sites, buildings and floors through children, which follows the parent's relationship ids
 * or else looks for children pointing back at the parent.
 */
package app.projects.remote

import app.booking2.ResultStatus
import app.callback.ApiError
import app.model.building.Building
import app.model.building.BuildingAttributes
import app.model.building.Data
import app.model.building.Floor
import app.model.building.FloorAttributesStore
import app.model.building.FloorRelationshipStore
import app.model.building.Project
import app.model.building.ProjectAttributes
import app.model.building.Site
import app.model.building.SiteAttributes
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * The project calls. The JSON:API answer (data + included sites, buildings and floors) is read into
 * the Project tree: a parent's relationships name its children by id, or each child names its
 * parent.
 */
object ProjectRequests {

    /**
     * Only the include entry of query is sent. A body without a data object still gives SUCCESS,
     * with null data.
     */
    suspend fun getProjectDetails(projectId: String, query: Map<String, String>): Result<Any?> =
        call { HttpClientFactory.getApiService().getProject(projectId, query["include"]) }.let { result ->
            if (result.status != ResultStatus.SUCCESS) result else {
                val json = (result.data as JsonElement?)?.asJsonObject
                val data = json?.getAsJsonObject("data")
                Result(ResultStatus.SUCCESS, data?.let { toProject(it, included(json)) })
            }
        }

    suspend fun getProjects(query: Map<String, String>): Result<Any?> =
        call { HttpClientFactory.getApiService().getProjects(query) }.let { result ->
            if (result.status != ResultStatus.SUCCESS) result else {
                val json = (result.data as JsonElement?)?.asJsonObject
                val included = included(json)
                val projects = json?.getAsJsonArray("data")?.map { toProject(it.asJsonObject, included) }
                Result(ResultStatus.SUCCESS, projects)
            }
        }

    private suspend fun call(request: suspend () -> Response<JsonElement>): Result<Any?> {
        return try {
            val response = request()
            if (response.isSuccessful) {
                Result(ResultStatus.SUCCESS, response.body())
            } else {
                // A non-2xx status becomes a failure Result built by ErrorMapper from the status
                // code, with ApiError 2001 GET_PROJECT_ERROR handed to it.
                Result(null as Boolean?, ErrorMapper.mapStatusCode(response.code(), ApiError(2001, "GET_PROJECT_ERROR")))
            }
        } catch (e: Exception) {
            // Any exception thrown while the request runs is caught and mapped into a failure
            // Result, so neither public call throws it.
            Result(null as Boolean?, ErrorMapper.fromException(e))
        }
    }

    private fun included(json: JsonObject?): List<JsonObject> =
        json?.getAsJsonArray("included")?.map { it.asJsonObject } ?: emptyList()

    private fun string(obj: JsonObject, name: String): String? =
        obj.get(name)?.takeIf { !it.isJsonNull }?.asString

    /**
     * Returns null only when the relationship or its data is absent, and that null makes children
     * use the reverse lookup. A single object gives a one-element list. An empty array gives an
     * empty list, which means no children rather than a fallback.
     */
    private fun relatedIds(obj: JsonObject, relation: String): List<String>? {
        val data = obj.getAsJsonObject("relationships")?.getAsJsonObject(relation)?.get("data") ?: return null
        if (data.isJsonArray) {
            return data.asJsonArray.mapNotNull { it.asJsonObject.get("id")?.asString }
        }
        return if (data.isJsonObject) listOfNotNull(data.asJsonObject.get("id")?.asString) else null
    }

    private fun children(parent: JsonObject, relation: String, parentRelation: String, type: String, included: List<JsonObject>): List<JsonObject> {
        val ofType = included.filter { string(it, "type") == type }
        val ids = relatedIds(parent, relation)
        if (ids != null) {
            // Ids with no included resource of that type are dropped, and relationship order is
            // kept: ids [b, a] give [b, a].
            return ids.mapNotNull { id -> ofType.firstOrNull { string(it, "id") == id } }
        }
        val parentId = string(parent, "id")
        // A parent without an id matches no child, because relatedIds never holds null entries.
        return ofType.filter { relatedIds(it, parentRelation)?.contains(parentId) == true }
    }

    private fun <T> attributes(obj: JsonObject, type: Class<T>): T? =
        obj.getAsJsonObject("attributes")?.let { Gson().fromJson(it, type) }

    private fun toProject(obj: JsonObject, included: List<JsonObject>): Project {
        // Each floor gets an empty fourth list, and its relationship names the enclosing
        // building's id and type. That relationship is built here rather than read from the
        // floor's JSON.
        val sites = children(obj, "sites", "project", "sites", included).map { site ->
            val buildings = children(site, "buildings", "site", "buildings", included).map { building ->
                val floors = children(building, "floors", "building", "floors", included).map { floor ->
                    Floor(
                        string(floor, "id"), string(floor, "type"), attributes(floor, FloorAttributesStore::class.java),
                        emptyList(), FloorRelationshipStore(null, Data(string(building, "id"), string(building, "type")))
                    )
                }
                Building(string(building, "id"), string(building, "type"), attributes(building, BuildingAttributes::class.java), floors)
            }
            // Site takes type before id, the reverse of Building's argument order.
            Site(string(site, "type"), string(site, "id"), attributes(site, SiteAttributes::class.java), buildings)
        }
        // A missing attributes object becomes a default ProjectAttributes, while sites, buildings
        // and floors keep null.
        return Project(
            string(obj, "type"), string(obj, "id"),
            attributes(obj, ProjectAttributes::class.java) ?: ProjectAttributes(), sites.toMutableList()
        )
    }
}
