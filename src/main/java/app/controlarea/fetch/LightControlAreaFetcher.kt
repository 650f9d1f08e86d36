/*
 * Fetches light control areas for an IPS location from the repository. When the call succeeds for
 * a user where UserRoles.isCheetahUser() holds, it keeps only areas whose roomType is in
 * UserRoles.roomTypeNames.
 */
package app.controlarea.fetch

import app.repository2.WsaRepository
import com.rensabex.li.interactworkspace.pcahome.model.WsaGetControlAreaRequest
import com.rensabex.li.interactworkspace.pcahome.model.WsaLightControlArea
import app.booking2.Resource
import app.booking2.ResultStatus
import app.auth2.UserRoles
import location.IpsLocation

class LightControlAreaFetcher(private val service: WsaRepository) {
    suspend fun fetchLightControlAreas(
        ipsLocation: IpsLocation
    ): Resource<List<WsaLightControlArea>?> {
        val getControlAreaRequest = WsaGetControlAreaRequest.createRequestFromWsaIpsLocation(
            ipsLocation
        )
        val result =  service.getLightControlAreas(getControlAreaRequest)

        // Any other status or user gets the repository result untouched. Null data stays null
        // through the safe call, and the new Resource sets only status and data.
        if(result.status == ResultStatus.SUCCESS){
            if(UserRoles.isCheetahUser()){
                val filteredList = result.data?.filter { it.roomType in UserRoles.roomTypeNames }
                return Resource(status = ResultStatus.SUCCESS,
                    data = filteredList)
            }
        }
        return result
    }
}
