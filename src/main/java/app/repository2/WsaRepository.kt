package app.repository2

import app.api.model.ApiData
import app.booking2.Resource
import app.model.building.FilterOption
import app.network2.HttpClientFactory
import com.rensabex.li.interactworkspace.pcahome.model.WsaCurrentAreaLevel
import com.rensabex.li.interactworkspace.pcahome.model.WsaGetControlAreaRequest
import com.rensabex.li.interactworkspace.pcahome.model.WsaLightControlArea
import com.rensabex.li.interactworkspace.pcahome.model.WsaPreset
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea
import utilization.model.UtilizationApiResponse

/**
 * Repository over the workspace backend (HttpClientFactory's ApiService). The optional source is
 * the data source or wrapped repository the caller hands in; calls go to the backend either way.
 * A failed call yields an ERROR resource whose errorCode is the mapped ApiError code.
 */
open class WsaRepository(val source: Any? = null) {

    private suspend fun <T, R> call(tag: String, request: suspend () -> retrofit2.Response<T>, map: (T?) -> R?): Resource<R?> =
        backendCall(tag, app.callback.ApiError(1001, "UNKNOWN_ERROR"), request, map)

    /**
     * Light control areas near the request's position, with their presets and current level.
     */
    suspend fun getLightControlAreas(request: WsaGetControlAreaRequest): Resource<List<WsaLightControlArea>?> =
        call("GetLightControlAreas", {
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
        val query = LinkedHashMap<String, String>()
        inputs.filterIsInstance<FilterOption>().forEach {
            query["filter[" + it.attributeName + "][" + it.operator + "]"] = it.attributeValue
        }
        return call("GetNeighbourhoods", { HttpClientFactory.getApiService().getNeighbourhoods(query) }) { it?.data }
    }

    /**
     * Current utilization of the given floors (their uuids, comma separated in one query value).
     */
    suspend fun getEvents(type: Any?, floors: List<Any>): Resource<UtilizationApiResponse?> =
        call("GetUtilization", { HttpClientFactory.getApiService().getUtilizationCurrent(floors.joinToString(",")) }) { it }
}
