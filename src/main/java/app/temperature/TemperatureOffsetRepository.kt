package app.temperature

import app.booking2.Resource
import app.booking2.ResultStatus
import app.climate.TemperatureAreaLevel
import app.repository.wsa.WsaRepository

/**
 * Sends a temperature offset for an area and hands the outcome back as a Resource; an error keeps
 * the API error code.
 */
class TemperatureOffsetRepository(private val wsaRepository: WsaRepository) {

    suspend fun setTemperatureAreaLevel(buildingUuid: String, areaId: String, offset: String): Resource<TemperatureAreaLevel?> {
        val result = SetTemperatureAreaLevelCoroutine(buildingUuid, areaId, offset, wsaRepository)
        return if (result.status == ResultStatus.SUCCESS) {
            Resource(ResultStatus.SUCCESS, result.data)
        } else {
            Resource(result.errorInfo.code)
        }
    }
}
