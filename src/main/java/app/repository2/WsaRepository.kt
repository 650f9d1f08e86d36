package app.repository2

import app.api.AvailableDeskBookingResponse
import app.api.DeskBookingAvailabilityRequestModel
import app.api.model.ApiData
import app.api.PostDeskBookingConfiguration
import app.booking2.ResultStatus
import app.desk.service.postDeskBooking
import app.events.api.EventsApiResponse
import utilization.model.UtilizationApiResponse
import com.google.gson.Gson
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import neighbourhood.WsaNeighbourhoodsFilterOption
import app.booking2.Resource
import app.model.building.FilterOption
import app.network2.HttpClientFactory
import com.rensabex.li.interactworkspace.pcahome.model.WsaCurrentAreaLevel
import com.rensabex.li.interactworkspace.pcahome.model.WsaGetControlAreaRequest
import com.rensabex.li.interactworkspace.pcahome.model.WsaLightControlArea
import com.rensabex.li.interactworkspace.pcahome.model.WsaPreset
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea

/**
 * Repository over the workspace backend (HttpClientFactory's ApiService). The optional source is
 * the data source or wrapped repository the caller hands in; calls go to the backend either way.
 * A failed call yields an ERROR resource whose errorCode is the mapped ApiError code.
 */
open class WsaRepository(val source: Any? = null) {

    /**
     * Every call here uses ApiError 1001 as the fallback for a 400 reply. Only
     * getDeskFilterAvailability passes its own.
     */
    private suspend fun <T, R> call(tag: String, request: suspend () -> retrofit2.Response<T>, map: (T?) -> R?): Resource<R?> =
        backendCall(tag, app.callback.ApiError(1001, "UNKNOWN_ERROR"), request, map)

    /**
     * Light control areas near the request's position, with their presets and current level.
     */
    suspend fun getLightControlAreas(request: WsaGetControlAreaRequest): Resource<List<WsaLightControlArea>?> =
        call("GetLightControlAreas", {
            // This endpoint takes every position field as a string; the temperature endpoint below
            // takes them as they are. Null areas and null presets are dropped before mapping.
            HttpClientFactory.getApiService().getAllNearbyLightControlAreaLevelOptions(
                request.buildingUuid, request.latitude.toString(), request.longitude.toString(),
                request.floorNumber.toString(), request.floorUuid, request.radius.toString()
            )
        }) { body ->
            body?.areas?.filterNotNull()?.map { area ->
                WsaLightControlArea(
                    area.buildingUuid,
                    area.currentAreaLevel?.let { WsaCurrentAreaLevel(it.areaID, it.areaLevel) },
                    null,
                    area.id,
                    area.name,
                    area.presets.filterNotNull().map { WsaPreset(it.level, it.name) },
                    area.roomType
                )
            }
        }

    /**
     * Temperature control areas near the request's position with their current offset.
     */
    suspend fun getTemperatureControlAreas(request: WsaGetControlAreaRequest): Resource<List<WsaTemperatureControlArea>?> =
        call("GetTemperatureControlAreas", {
            HttpClientFactory.getApiService().getAllNearbyAreasLevelOptions(
                request.buildingUuid, request.latitude, request.longitude,
                request.floorNumber, request.floorUuid, request.radius
            )
        }) { body ->
            body?.areas?.map { area ->
                WsaTemperatureControlArea(
                    area.id,
                    area.name,
                    area.currentAreaLevel?.temperatureOffset,
                    area.allowedOffset,
                    area.functionType
                )
            }
        }

    /**
     * Neighbourhoods matching the given filters; each FilterOption becomes
     * filter[attributeName][operator]=attributeValue.
     */
    suspend fun getNeighbourhoods(inputs: List<Any>): Resource<List<ApiData>?> {
        // LinkedHashMap keeps the filters in input order. A later filter with the same key
        // replaces the earlier one. Example: attributeName "type", operator "eq", value "desk"
        // gives filter[type][eq]=desk.
        val query = LinkedHashMap<String, String>()
        inputs.filterIsInstance<FilterOption>().forEach {
            query["filter[" + it.attributeName + "][" + it.operator + "]"] = it.attributeValue
        }
        // These filters carry no operator and become filter[attributeName]=attributeValue. Inputs
        // of any other type are ignored.
        inputs.filterIsInstance<WsaNeighbourhoodsFilterOption>().forEach {
            query["filter[" + it.attributeName + "]"] = it.attributeValue
        }
        return call("GetNeighbourhoods", { HttpClientFactory.getApiService().getNeighbourhoods(query) }) { it?.data }
    }

    /**
     * Current utilization of the given floors (their uuids, comma separated in one query value).
     */
    suspend fun getUtilization(type: Any?, floors: List<Any>): Resource<UtilizationApiResponse?> =
        call("GetUtilization", { HttpClientFactory.getApiService().getUtilizationCurrent(floors.joinToString(",")) }) { it }

    /**
     * Events matching the filters (e.g. a meeting room's calendarResourceId and a start/end window);
     * each WsaFilterOption becomes filter[attributeName][operator]=attributeValue.
     */
    suspend fun getEvents(type: Any?, filters: List<Any>): Resource<EventsApiResponse?> {
        // Same key scheme and ordering as getNeighbourhoods. Entries that are not WsaFilterOption
        // are skipped.
        val query = LinkedHashMap<String, String>()
        filters.filterIsInstance<WsaFilterOption>().forEach {
            query["filter[" + it.attributeName + "][" + it.operator + "]"] = it.attributeValue
        }
        // The body is parsed with Gson into EventsApiResponse here rather than by the service. A
        // null body stays null.
        return call("GetEvents", { HttpClientFactory.getApiService().getEvents(query) }) { body ->
            body?.let { Gson().fromJson(it, EventsApiResponse::class.java) }
        }
    }

    /**
     * Books a desk (POST desk-bookings, app.desk.service.postDeskBooking); the screen's request
     * (app.api.PostDeskBookingConfiguration or app.desk.booking.WsaPostDeskBookingConfiguration) is
     * carried over in its JSON shape. An error resource carries the ApiError code (overlap, date).
     */
    suspend fun postDeskBooking(request: Any, params: String?): Resource<*> {
        // The JSON round trip lets any request type with matching field names become a
        // PostDeskBookingConfiguration. Fields with no match are dropped by Gson.
        val gson = Gson()
        val body = gson.fromJson(gson.toJson(request), PostDeskBookingConfiguration::class.java)
        val result = postDeskBooking(body)
        // On failure only the error code is kept. On success the data is passed on unchanged.
        return if (result.status == ResultStatus.SUCCESS) Resource(ResultStatus.SUCCESS, result.data) else Resource<Any?>(result.errorInfo.code)
    }

    /** Which of the requested desks are free in the requested time (POST desk-booking-requests). */
    suspend fun getDeskFilterAvailability(request: DeskBookingAvailabilityRequestModel): Resource<AvailableDeskBookingResponse?> {
        val gson = Gson()
        // A 400 reply falls back to 3004 here instead of the repository's 1001.
        return backendCall("DeskFilterAvailability", app.callback.ApiError(3004, "DESK_FILTER_AVAILABILITY_ERROR"), {
            // The body goes through a Gson round trip into AvailableDeskBookingResponse.
            HttpClientFactory.getApiService().createDeskBookingRequest(request)
        }) { body -> body?.let { gson.fromJson(gson.toJson(it), AvailableDeskBookingResponse::class.java) } }
    }
}
