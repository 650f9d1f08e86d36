/*
 * Works out the site runtime config for the current user and posts it to the view model's site
 * state. A role match among the stored user groups supplies a fixed success result. Otherwise the
 * repository is queried with the given query string.
 */
package app.location

import app.auth2.UserRoles
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.booking2.ResultStatus
import app.config.SoftwareRuntimeConfig
import app.repository.wsa.WsaRepository
import app.services.AppServices

class CheckUserGroups(private val service: AppCallbacks, private val query: String, private val viewModel: IpsViewModel) {
    suspend operator fun invoke() {
        // A user in one of the listed groups gets a default config without asking the repository
        val userGroups = AppServices.preferences().getStringSet(PreferenceKey.USER_GROUPS) ?: emptySet()
        val siteResult = userGroups.firstNotNullOfOrNull {
            // Each group is lowercased before the lookup, so the stored group names match the role
            // set regardless of case.
            if(it?.lowercase() in UserRoles.cheetahRoles){
                Resource(ResultStatus.SUCCESS, SoftwareRuntimeConfig(null, false, null, null, false))
            }else null
        }
        val result = siteResult
            ?: (service.target as WsaRepository).getSoftwareRuntimeConfig(query)
        viewModel.siteStateSource.postValue(result)
    }
}
