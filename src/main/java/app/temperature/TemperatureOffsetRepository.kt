package app.temperature

import app.booking2.Resource
import app.booking2.ResultStatus
import app.climate.TemperatureAreaLevel
import app.repository.wsa.WsaRepository

/**
 * Sends a temperature offset for an area and hands the outcome back as a Resource; an error code is
 * mapped as the other repositories map theirs for WsaErrorHandler (the call's own error to -2).
 */
class TemperatureOffsetRepository(private val wsaRepository: WsaRepository) {

    suspend fun setTemperatureAreaLevel(buildingUuid: String, areaId: String, offset: String): Resource<TemperatureAreaLevel?> {
        val result = SetTemperatureAreaLevelCoroutine(buildingUuid, areaId, offset, wsaRepository)
        return if (result.status == ResultStatus.SUCCESS) {
            Resource(ResultStatus.SUCCESS, result.data)
        } else {
            // Example: error 1004 becomes 16002. A code found in neither map becomes -1.
            val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
            // These are checked first, so 4003 yields -2 even if errorCodes ever gained that key.
            val specificErrorCodes = mapOf(4003 to -2)
            Resource(specificErrorCodes[result.errorInfo.code] ?: errorCodes[result.errorInfo.code] ?: -1)
        }
    }
}
