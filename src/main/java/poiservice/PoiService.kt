/*
 * Builds query maps for the POI endpoints and runs each request through WsaApiService.callJson.
 * That call returns a Result<Any> whose data is the body parsed by Gson on SUCCESS, and an error
 * otherwise. getPois and getPoiDetails both call getPoisJson and differ only in their filters,
 * their fields and the type they parse into.
 */
package poiservice

import app.callback.ApiError
import app.model.building.FilterOption
import app.network2.HttpClientFactory
import app.result.Result
import com.google.gson.reflect.TypeToken
import poiapi.PoiRelationType
import app.poi.model.WsaPoisDetailsModel
import poiapi.PoisResponseDto
import poiapi.SearchPoiDto
import service.WsaApiService

/** The POI calls: list, details and search; each data is the parsed DTO. */
class PoiService {

    /**
     * Keys keep insertion order: include first, then the filters in list order, then fields. A
     * null filter is skipped, and when two filters share an attribute and operator the later value
     * wins. For example, a filter floorUuid EQ f gives the key filter[floorUuid][EQ] with the
     * value f.
     */
    private fun query(relationTypes: List<PoiRelationType>?, filters: List<FilterOption?>, fields: String?): Map<String, String> {
        val query = LinkedHashMap<String, String>()
        if (!relationTypes.isNullOrEmpty()) {
            query["include"] = relationTypes.joinToString(",") { it.value }
        }
        for (filter in filters) {
            if (filter != null) {
                query["filter[" + filter.attributeName + "][" + filter.operator + "]"] = filter.attributeValue
            }
        }
        if (fields != null) {
            query["fields"] = fields
        }
        return query
    }

    suspend fun getPois(relationTypes: List<PoiRelationType>?, poiFilter: FilterOption?, siteFilter: FilterOption?, fields: String?): Result<Any> {
        val query = query(relationTypes, listOf(poiFilter, siteFilter), fields)
        return WsaApiService().callJson<PoisResponseDto>(ApiError(2001, "GET_POIS_ERROR"), PoisResponseDto::class.java) {
            HttpClientFactory.getApiService().getPoisJson(query)
        }
    }

    suspend fun getPoiDetails(relationTypes: List<PoiRelationType>, detailsFilter: FilterOption): Result<Any> {
        val query = query(relationTypes, listOf(detailsFilter), null)
        // Parsed into the app's POI details model (its fields are the backend's).
        return WsaApiService().callJson<WsaPoisDetailsModel>(ApiError(2002, "GET_POI_DETAILS_ERROR"), WsaPoisDetailsModel::class.java) {
            HttpClientFactory.getApiService().getPoisJson(query)
        }
    }

    suspend fun searchPoi(floorUuid: String, searchValue: String): Result<Any> {
        // The anonymous TypeToken subclass keeps the List<SearchPoiDto> element type, so Gson
        // builds SearchPoiResult objects instead of generic maps.
        val type = object : TypeToken<List<SearchPoiDto>>() {}.type
        return WsaApiService().callJson<List<SearchPoiDto>>(ApiError(1102, "SEARCH_POI_ERROR"), type) {
            HttpClientFactory.getApiService().searchPoisJson(floorUuid, searchValue)
        }
    }
}
