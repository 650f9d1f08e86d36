/*
 * Fetches temperature control areas for an IPS location from the repository. When the call
 * succeeds for a user where UserRoles.isCheetahUser() holds, it keeps only areas whose
 * functionType is in UserRoles.roomTypeNames.
 */
package app.controlarea.fetch

import app.repository2.WsaRepository
import com.rensabex.li.interactworkspace.pcahome.model.WsaGetControlAreaRequest
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea
import app.booking2.Resource
import app.booking2.ResultStatus
import app.auth2.UserRoles
import location.IpsLocation

class TemperatureControlAreaFetcher(private val service: WsaRepository) {
    suspend fun fetchTemperatureControlAreas(
        ipsLocation: IpsLocation
    ): Resource<List<WsaTemperatureControlArea>?> {
        val getControlAreaRequest = WsaGetControlAreaRequest.createRequestFromWsaIpsLocation(
            ipsLocation
        )
        val result = service.getTemperatureControlAreas(getControlAreaRequest)

        if(result.status == ResultStatus.SUCCESS){
            if(UserRoles.isCheetahUser()){
                // This matches on functionType rather than roomType, which the light fetcher uses.
                // Other statuses or users get the result untouched, and null data stays null.
                val filteredList = result.data?.filter { it.functionType in UserRoles.roomTypeNames }
                return Resource(status = ResultStatus.SUCCESS,
                    data = filteredList)
            }
        }
        return result
    }
}
