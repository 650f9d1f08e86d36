/*
 * Connects the app's screens to the remote request helpers. Each suspend method converts its
 * Wsa-prefixed inputs into request types and runs the request, either on Dispatchers.IO or by
 * suspending on a callback. It then logs the call, tracks analytics where needed and turns the
 * CallbackResult into a Resource. A SUCCESS result is mapped back into Wsa models by the companion
 * converters, which walk a project down through sites, buildings, floors, layouts and reference
 * points. An ERROR result becomes an integer: the method's own map is checked first, then a shared
 * map, and anything else becomes -1; other statuses become a LOADING resource. The login methods
 * suspend on callbacks and store the external tokens and login type in secure preferences before
 * reading user details from JWT claims.
 */
package app.repository.wsa

import android.content.Intent
import android.util.Log
import amenity.WsaAmenitiesMeta
import amenity.WsaAmenityAttributes
import amenity.WsaAmenityData
import amenity.WsaAmenityLinks
import amenity.WsaAmenityTypesModel
import amenity.WsaPoiTypeCategory
import api.amenitytypes.model.AmenityTypesAPIResponse as AmenityTypesModel
import amenity.remote.AmenityRequests
import app.analytics.EventDetails
import app.auth.refresh.RefreshTokenCoroutine
import app.callback.ApiError
import app.callback.CallbackWrapper
import app.callback.TokenResult
import app.callbacks.StateChangeListener
import app.core.Analytics
import app.favourites.WsaAddFavouritesResponse
import app.favourites.WsaFavouritesResponse
import app.favourites3.AddFavouritesResponse
import app.favourites3.FavouritesResponse
import app.favourites.remote.FavouritesRequests
import app.config.SoftwareRuntimeConfig
import app.belbeno.api.SoftwareRuntimeConfigResponse
import app.belbeno.remote.RuntimeConfigRequests
import app.light.model.WsaLightControlAreaLevelResponse as LightControlAreaLevelResponse
import app.light.remote.LightControlRequests
import externallogin.ExternalLoginToken as ExternalTokens
import app.login.LoginConfiguration
import app.login.AuthProvider as LoginProvider
import app.callbacks.DelegatingCallback as TokenResponseListener
import app.login.UserLoginData
import app.model.building.Building
import app.model.building.ComparisonOperator
import app.model.building.FilterOption
import app.model.building.Floor
import app.model.building.FloorAttributesStore as FloorAttributes
import app.model.building.IncludeType
import app.model.building.Project
import app.model.building.ReferencePointsStore
import app.model.building.Site
import app.model.building.SortRequestParam
import app.secure.EncryptedSecureStorageWrapper as Preferences
import app.projects.remote.ProjectRequests
import app.projects.remote.QueryValueFormatter
import app.credentials.AppGlobals
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.resource.ResourceStatus
import app.result.Result as CallbackResult
import app.booking2.ResultStatus as ResultCode
import helpers.RepositoryHelpers as RepositoryHelper
import com.auth0.android.jwt.JWT
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuildingAttributes
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaData
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloorAttributesStore
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloorRelationshipStore
import com.rensabex.li.interactworkspace.projectselection.model.WsaLayoutStore
import com.rensabex.li.interactworkspace.projectselection.model.WsaLocationStore
import com.rensabex.li.interactworkspace.projectselection.model.WsaMetadata
import com.rensabex.li.interactworkspace.projectselection.model.WsaMetadataBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.projectselection.model.WsaProjectAttributes
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import com.rensabex.li.interactworkspace.projectselection.model.WsaSiteAttributes
import com.rensabex.li.interactworkspace.projectselection.model.WsaSortRequestParam
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import events.FilterDescriptor
import events.IncludeSpec
import externallogin.ExternalLoginActivity
import app.login2.LoginLauncher as ExternalLoginAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class WsaRepository(@JvmField val kind: Int) : StateChangeListener {

    /**
     * Takes an owner but keeps only kind; the owner argument is not stored anywhere.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * A no-argument instance gets kind 0.
     */
    constructor() : this(0)

    /**
     * Adds poiUuid as a favourite on the IO dispatcher and wraps the reply. On SUCCESS, a non-null
     * AddFavouritesResponse is copied into a WsaAddFavouritesResponse that holds only its poiUuid.
     * Null data still gives SUCCESS, with null as the value.
     */
    suspend fun addFavourites(poiUuid: String): Resource<Any?> {
        val dataSource = WsaRepository(25)
        val result: CallbackResult<*> = withContext(Dispatchers.IO) {
            FavouritesRequests.addFavourites(poiUuid, dataSource)
        }
        RepositoryHelper.log("AddFavouritesRepository", "addFavourites Api called")
        return when (result.status) {
            ResultCode.SUCCESS -> {
                RepositoryHelper.log("AddFavouritesRepository", "addFavourites result ${result.status} and data ${result.data}")
                val response = result.data as AddFavouritesResponse?
                var favourites: WsaAddFavouritesResponse? = null
                if (response != null) {
                    favourites = WsaAddFavouritesResponse()
                    favourites.poiUuid = response.poiUuid
                }
                Resource(ResourceStatus.SUCCESS, favourites)
            }
            ResultCode.ERROR -> {
                val error = result.errorInfo
                RepositoryHelper.log("AddFavouritesRepository", "addFavourites result ${result.status} and error code ${error.code}")
                // 1002 and 1003 both map to 16000, so callers cannot tell those two server codes
                // apart after this step.
                val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                val specificErrorCodes = mapOf(9011 to -2)
                // The specific map is checked first, then the shared map. For example, 9011
                // becomes -2; 1003 is not in the specific map, so the shared map turns it into
                // 16000; 404 is in neither map and becomes -1.
                Resource(specificErrorCodes[error.code] ?: errorCodes[error.code] ?: -1)
            }
            else -> {
                RepositoryHelper.log("AddFavouritesRepository", "addFavourites result ${result.status}")
                // Any status other than SUCCESS or ERROR is reported as LOADING with no data.
                Resource(ResourceStatus.LOADING, null)
            }
        }
    }

    /**
     * Runs the login on a separate WsaRepository of kind 11 and returns its result unchanged after
     * logging it. Token storage and building the user happen inside loginWithExternalProvider.
     */
    suspend fun externalLogin(activity: ExternalLoginActivity, loginConfig: LoginConfiguration): CallbackResult<*> {
        val loginManager = WsaRepository(11)
        val result = loginManager.loginWithExternalProvider(activity, loginConfig)
        Log.d("ExternalAuthenticationManager", "ExternalLogin() returned with result $result")
        return result
    }

    /**
     * With a null filter list no request is made: result stays null, result?.status is null, and
     * the when falls through to the LOADING branch. An empty list still makes the request, just
     * with no filters.
     */
    suspend fun getAmenityTypes(filterOptions: List<WsaFilterOption>?): Resource<Any?> {
        // Each Wsa operator maps one-to-one onto a ComparisonOperator. The when is used as a
        // value, so adding a WsaComparisonOperator constant stops compilation until it is mapped
        // here.
        val filters = filterOptions?.map { option ->
            val operator = when (option.operator) {
                WsaComparisonOperator.LT -> ComparisonOperator.LT
                WsaComparisonOperator.LE -> ComparisonOperator.LE
                WsaComparisonOperator.EQ -> ComparisonOperator.EQ
                WsaComparisonOperator.GE -> ComparisonOperator.GE
                WsaComparisonOperator.GT -> ComparisonOperator.GT
                WsaComparisonOperator.NE -> ComparisonOperator.NE
                WsaComparisonOperator.LIKE -> ComparisonOperator.LIKE
            }
            FilterOption(option.attributeName, operator, option.attributeValue)
        }
        val result: CallbackResult<*>? = if (filters == null) {
            null
        } else {
            val dataSource = WsaRepository(6)
            withContext(Dispatchers.IO) { AmenityRequests.getAmenityTypes(dataSource, filters) }
        }
        RepositoryHelper.log("AmenityTypesRepository", "getAmenityTypesResponse Api called")
        return when (result?.status) {
            ResultCode.SUCCESS -> {
                // The !! cannot fail here, because status can only be SUCCESS when result is
                // non-null. The same holds for the ERROR branch.
                val data = result!!.data
                RepositoryHelper.log("AmenityTypesRepository", "getAmenityTypesResponse result ${result.status} and data $data")
                val response = data as AmenityTypesModel?
                var amenityTypes: WsaAmenityTypesModel? = null
                if (response != null) {
                    // Each amenity item is rebuilt field by field. Null attributes give a
                    // WsaAmenityAttributes whose fields are all null rather than dropping the
                    // item, and null poiTypeCategories stay null instead of becoming an empty
                    // list.
                    val items = response.data.map { item ->
                        val attributes = item.attributes
                        val categories = attributes?.poiTypeCategories?.map {
                            WsaPoiTypeCategory(it.code, it.id, it.name)
                        }
                        val wsaAttributes = WsaAmenityAttributes(
                            attributes?.code,
                            attributes?.floorUuid,
                            attributes?.icon,
                            attributes?.name,
                            categories?.let { ArrayList(it) },
                            attributes?.projectUuid
                        )
                        WsaAmenityData(wsaAttributes, item.id, WsaAmenityLinks(item.links?.self), item.type)
                    }
                    val totalCount = response.meta?.totalResourceCount
                    // A missing meta or totalResourceCount is reported as a total of 0.
                    amenityTypes = WsaAmenityTypesModel(ArrayList(items), WsaAmenitiesMeta(totalCount ?: 0))
                }
                Resource(ResourceStatus.SUCCESS, amenityTypes)
            }
            ResultCode.ERROR -> {
                val error = result!!.errorInfo
                RepositoryHelper.log("AmenityTypesRepository", "getAmenityTypesResponse result ${result.status} and error code ${error.code}")
                val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                val specificErrorCodes = mapOf(4005 to -2)
                // Only 4005 is special-cased here; every other code follows the same
                // shared-map-then-minus-one lookup as the other methods.
                Resource(specificErrorCodes[error.code] ?: errorCodes[error.code] ?: -1)
            }
            else -> {
                RepositoryHelper.log("AmenityTypesRepository", "getAmenityTypesResponse result ${result?.status}")
                Resource(ResourceStatus.LOADING, null)
            }
        }
    }

    /**
     * Tracks "Fetch Favorites Called" before checking the outcome, so the event is sent on
     * success, on failure and for any other status. It carries the stored user email, converted
     * with toString.
     */
    suspend fun getFavourites(): Resource<Any?> {
        val dataSource = WsaRepository(26)
        val result: CallbackResult<*> = withContext(Dispatchers.IO) {
            FavouritesRequests.getFavourites(dataSource)
        }
        RepositoryHelper.log("GetFavouritesRepository", "getFavouritesResponse Api called")
        // Every trackEvent call in this class comes after an Analytics.ensureReady() call in the
        // same branch. Keep that pairing when adding events.
        Analytics.ensureReady()
        val calledProperties = HashMap<String, Any>()
        calledProperties["Current User ID"] = Analytics.preferences().getString(PreferenceKey.USER_EMAIL).toString()
        WSAApplication.trackEvent(EventDetails("Fetch Favorites Called", calledProperties))
        return when (result.status) {
            ResultCode.SUCCESS -> {
                val data = result.data
                RepositoryHelper.log("GetFavouritesRepository", "getFavouritesResponse result ${result.status} and data $data")
                Analytics.ensureReady()
                val response = data as FavouritesResponse?
                val favouriteIds: List<String> = response?.poiUuids?.filterNotNull() ?: emptyList()
                val properties = HashMap<String, Any>()
                properties["Favorite IDs"] = favouriteIds
                WSAApplication.trackEvent(EventDetails("Fetch Favorites Success", properties))
                var favourites: WsaFavouritesResponse? = null
                if (response != null) {
                    favourites = WsaFavouritesResponse(response.poiUuids)
                }
                Resource(ResourceStatus.SUCCESS, favourites)
            }
            ResultCode.ERROR -> {
                val error = result.errorInfo
                RepositoryHelper.log("GetFavouritesRepository", "getFavouritesResponse result ${result.status} and error code ${error.code}")
                Analytics.ensureReady()
                val properties = HashMap<String, Any>()
                // The code is sent as a Double, and a null message is sent as an empty string.
                properties["Error Code"] = error.code.toDouble()
                properties["Error Message"] = error.message ?: ""
                WSAApplication.trackEvent(EventDetails("Fetch Favorites Failure", properties))
                val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                val specificErrorCodes = mapOf(9010 to -2)
                Resource(specificErrorCodes[error.code] ?: errorCodes[error.code] ?: -1)
            }
            else -> {
                RepositoryHelper.log("GetFavouritesRepository", "getFavouritesResponse result ${result.status}")
                Resource(ResourceStatus.LOADING, null)
            }
        }
    }

    /**
     * Tracks the requested project id, then fetches that one project with only an include
     * parameter. A null typesToInclude leaves the query map empty. A non-null Project is converted
     * by toProject into the full tree of sites, buildings and floors.
     */
    suspend fun getProjectDetails(projectID: String, typesToInclude: ArrayList<WsaTypeToInclude>?): Resource<WsaProject> {
        Analytics.ensureReady()
        val requestProperties = HashMap<String, Any>()
        requestProperties["Project ID"] = projectID
        WSAApplication.trackEvent(EventDetails("Project Details Requested", requestProperties))
        val mapper = WsaRepository(10)
        val includes = toIncludeTypes(typesToInclude)
        val dataSource = WsaRepository(8)
        val result: CallbackResult<*> = withContext(Dispatchers.IO) {
            // Filter and sort are passed as null, so the map holds at most the include entry.
            ProjectRequests.getProjectDetails(projectID, buildQueryMap(dataSource, includes, null, null))
        }
        RepositoryHelper.log("GetProjectDetailsRepository", "getProjectDetails Api called")
        return when (result.status) {
            ResultCode.SUCCESS -> {
                Analytics.ensureReady()
                WSAApplication.trackEvent(EventDetails("Project Details Request Success", null))
                val data = result.data
                RepositoryHelper.log("GetProjectDetailsRepository", "getProjectDetails result ${result.status} and data $data")
                val response = data as Project?
                var project: WsaProject? = null
                if (response != null) {
                    project = toProject(response)
                }
                Resource(ResourceStatus.SUCCESS, project)
            }
            ResultCode.ERROR -> {
                Analytics.ensureReady()
                val error = result.errorInfo
                val properties = HashMap<String, Any>()
                properties["Error Code"] = error.code.toDouble()
                properties["Error Description"] = error.message ?: ""
                // Failure events carry the numeric code as a Double and an empty description when
                // the message is null, the same as in getProjects.
                WSAApplication.trackEvent(EventDetails("Project Details Request Failed", properties))
                RepositoryHelper.log("GetProjectDetailsRepository", "getProjectDetails result ${result.status} and error code ${error.code}")
                val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                // 2001 is the method-specific code here. It is shared with getProjects, and both
                // turn it into -2.
                val specificErrorCodes = mapOf(2001 to -2)
                Resource(specificErrorCodes[error.code] ?: errorCodes[error.code] ?: -1)
            }
            else -> {
                RepositoryHelper.log("GetProjectDetailsRepository", "getProjectDetails result ${result.status}")
                Resource(ResourceStatus.LOADING, null)
            }
        }
    }

    /**
     * Required by StateChangeListener; every state value is ignored.
     */
    override fun onStateChange(state: Int) {
    }

    /**
     * Converts the include types, the single optional filter and the sort list, then requests the
     * project list unless the filter fails the guard below. Logging runs in detached coroutines.
     * The "Project List Request" event is tracked after the result is known, whatever it is.
     */
    suspend fun getProjects(
        typesToInclude: List<WsaTypeToInclude>?,
        filterOption: WsaFilterOption?,
        sortParams: List<WsaSortRequestParam>?
    ): Resource<Any?> {
        val mapper = WsaRepository(10)
        val includes = toIncludeTypes(typesToInclude)
        val filter = if (filterOption != null) {
            val operator = when (filterOption.operator) {
                WsaComparisonOperator.LT -> ComparisonOperator.LT
                WsaComparisonOperator.LE -> ComparisonOperator.LE
                WsaComparisonOperator.EQ -> ComparisonOperator.EQ
                WsaComparisonOperator.GE -> ComparisonOperator.GE
                WsaComparisonOperator.GT -> ComparisonOperator.GT
                WsaComparisonOperator.NE -> ComparisonOperator.NE
                WsaComparisonOperator.LIKE -> ComparisonOperator.LIKE
            }
            FilterOption(filterOption.attributeName, operator, filterOption.attributeValue)
        } else {
            null
        }
        val sorts = toSortParams(sortParams)
        // A filter with an empty name or value is rejected without calling the API
        val result: CallbackResult<*> = if (filter == null || filter.attributeName.isNotEmpty() && filter.attributeValue.isNotEmpty()) {
            // Because && binds tighter than ||, a null filter always goes on to the request. A
            // present filter needs both its name and its value to be non-empty.
            val dataSource = WsaRepository(9)
            withContext(Dispatchers.IO) {
                ProjectRequests.getProjects(buildQueryMap(dataSource, includes, filter, sorts))
            }
        } else {
            // The rejected case builds a local result that carries ApiError(1). That result then
            // goes through the same status handling as a network reply.
            CallbackResult<Any?>(null as Boolean?, ApiError(1))
        }
        // Each log runs in a new CoroutineScope(Job()) that is not a child of the caller. The log
        // may therefore run after this method returns, and it is not cancelled along with the
        // caller.
        CoroutineScope(Job()).launch { RepositoryHelper.log("GetProjectsRepository", "getProjects Api called") }
        Analytics.ensureReady()
        WSAApplication.trackEvent(EventDetails("Project List Request", null))
        // The list is cast before the status is checked. When data is null, both projects and
        // projectIds are null.
        val projects = result.data as List<Project>?
        val projectIds = projects?.map { it.id }
        val status = result.status
        return when (status) {
            ResultCode.SUCCESS -> {
                Analytics.ensureReady()
                val properties = HashMap<String, Any>()
                // projectIds is turned into a single string inside a one-element list. Ids a and b
                // are sent as ["[a, b]"], and a null list is sent as ["null"].
                properties["Project ID List"] = listOf(projectIds.toString())
                WSAApplication.trackEvent(EventDetails("Project List Request Success", properties))
                val message = "getProjects result $status and data ${result.data}"
                CoroutineScope(Job()).launch { RepositoryHelper.log("GetProjectsRepository", message) }
                var wsaProjects: ArrayList<WsaProject>? = null
                if (projects != null) {
                    // Each Project is converted through toProject, keeping list order. Null data
                    // gives SUCCESS with a null list.
                    wsaProjects = ArrayList(projects.map { toProject(it) })
                }
                Resource(ResourceStatus.SUCCESS, wsaProjects)
            }
            ResultCode.ERROR -> {
                Analytics.ensureReady()
                val error = result.errorInfo
                val properties = HashMap<String, Any>()
                // The error code is tracked as a Double, and a null message becomes an empty
                // description.
                properties["Error Code"] = error.code.toDouble()
                properties["Error Description"] = error.message ?: ""
                WSAApplication.trackEvent(EventDetails("Project List Request Failed", properties))
                val message = "getProjects result $status and error code ${error.code}"
                CoroutineScope(Job()).launch { RepositoryHelper.log("GetProjectsRepository", message) }
                val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                val specificErrorCodes = mapOf(2001 to -2)
                Resource(specificErrorCodes[error.code] ?: errorCodes[error.code] ?: -1)
            }
            else -> {
                val message = "getProjects result $status"
                CoroutineScope(Job()).launch { RepositoryHelper.log("GetProjectsRepository", message) }
                Resource(ResourceStatus.LOADING, null)
            }
        }
    }

    /**
     * The intent must be non-null; the !! throws right after the two entry logs. An
     * AuthorizationResponse in the intent takes priority over an AuthorizationException. With a
     * response, the authorization code is exchanged for tokens, and the coroutine stays suspended
     * until the continuation wrapped in CallbackWrapper is resumed.
     */
    suspend fun getResultFromToken(intent: Intent?): TokenResult {
        Log.d("IDMCloudManager", "getResultFromToken() called")
        val loginService = WsaRepository(18)
        Log.i("LoginService", "getResultFromToken() called")
        val response = AuthorizationResponse.fromIntent(intent!!)
        val exception = AuthorizationException.fromIntent(intent)
        val result: TokenResult = if (response != null) {
            // An AuthorizationService is obtained from AuthServiceFactory on each call, using the
            // application context.
            val authorizationService = app.auth.AuthServiceFactory.create(AppGlobals.appContext)
            suspendCancellableCoroutine { continuation ->
                val callback = CallbackWrapper(continuation)
                authorizationService.performTokenRequest(
                    response.createTokenExchangeRequest(),
                    TokenResponseListener(loginService, callback, 3)
                )
            }
        } else if (exception != null) {
            val description = exception.errorDescription
            Log.i("LoginService", "getResultFromToken: error: $description")
            val error = ApiError(0)
            // The AppAuth error code is copied as is; a missing description becomes GENERAL_ERROR.
            error.code = exception.code
            error.message = description ?: "GENERAL_ERROR"
            TokenResult(error)
        } else {
            Log.i("LoginService", "getResultFromToken: error ")
            val error = ApiError(0)
            // An intent that carries neither a response nor an exception gives a fixed error with
            // code 1001 and message IDM_ERROR.
            error.code = 1001
            error.message = "IDM_ERROR"
            TokenResult(error)
        }
        Log.d("IDMCloudManager", "getResultFromToken() returned with result $result")
        return result
    }

    /**
     * Fetches the runtime configuration for id and converts it. The enabled flag is true for every
     * status except exactly "DISABLED", so null, "disabled" in lower case or any unknown value all
     * count as enabled.
     */
    suspend fun getSoftwareRuntimeConfig(id: String): Resource<Any?> {
        val dataSource = WsaRepository(4)
        val result: CallbackResult<*> = withContext(Dispatchers.IO) {
            RuntimeConfigRequests.getSoftwareRuntimeConfig(id, dataSource)
        }
        RepositoryHelper.log("GetSoftwareRuntimeConfig", "getSoftwareRuntimeConfig Api called")
        return when (result.status) {
            ResultCode.SUCCESS -> {
                val data = result.data
                RepositoryHelper.log("GetSoftwareRuntimeConfig", "getSoftwareRuntimeConfig result ${result.status} and data $data")
                val response = data as SoftwareRuntimeConfigResponse?
                var config: SoftwareRuntimeConfig? = null
                if (response != null) {
                    // The comparison is case-sensitive and null-tolerant: a null status is not
                    // equal to "DISABLED", so it gives enabled = true.
                    val enabled = response.status != "DISABLED"
                    config = SoftwareRuntimeConfig(response.version, response.forceUpdate, response.title, response.message, enabled)
                }
                Resource(ResourceStatus.SUCCESS, config)
            }
            ResultCode.ERROR -> {
                val error = result.errorInfo
                RepositoryHelper.log("GetSoftwareRuntimeConfig", "getSoftwareRuntimeConfig result ${result.status} and error code ${error.code}")
                val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                val specificErrorCodes = mapOf(9020 to -2)
                Resource(specificErrorCodes[error.code] ?: errorCodes[error.code] ?: -1)
            }
            else -> {
                RepositoryHelper.log("GetSoftwareRuntimeConfig", "getSoftwareRuntimeConfig result ${result.status}")
                Resource(ResourceStatus.LOADING, null)
            }
        }
    }

    /**
     * Suspends until the login action delivers its result through CallbackWrapper. On SUCCESS, it
     * stores both external tokens and the login type in secure preferences before building
     * UserLoginData, so they are written before any JWT is decoded.
     */
    suspend fun loginWithExternalProvider(activity: ExternalLoginActivity, loginConfig: LoginConfiguration): CallbackResult<*> {
        val action = ExternalLoginAction(activity, loginConfig, 0)
        val result: CallbackResult<*> = suspendCancellableCoroutine { continuation ->
            action.invoke(CallbackWrapper(continuation))
        }
        return if (result.status == ResultCode.SUCCESS) {
            val tokens = result.data as ExternalTokens?
            val accessToken = if (tokens != null) tokens.accessToken else ""
            val refreshToken = if (tokens != null) tokens.refreshToken else ""
            val preferences = Preferences.storage
            preferences.putString("EXTERNAL_ACCESS_TOKEN", accessToken)
            preferences.putString("EXTERNAL_REFRESH_TOKEN", refreshToken)
            val user: UserLoginData
            // For MS, the user fields come from the name, given_name, family_name and unique_name
            // claims of the access token; any missing claim becomes an empty string.
            if (loginConfig.loginType == LoginProvider.MS) {
                preferences.putString("LOGIN_TYPE", "MS")
                val jwt = JWT(accessToken)
                val name = jwt.getClaim("name").asString() ?: ""
                val givenName = jwt.getClaim("given_name").asString() ?: ""
                val familyName = jwt.getClaim("family_name").asString() ?: ""
                val uniqueName = jwt.getClaim("unique_name").asString() ?: ""
                user = UserLoginData(name, givenName, familyName, uniqueName, LoginProvider.MS)
            } else {
                preferences.putString("LOGIN_TYPE", "GOOGLE")
                // Every provider other than MS is recorded as GOOGLE. The id token's email claim
                // fills all four name fields of UserLoginData.
                val idToken = tokens?.idToken ?: ""
                val email = JWT(idToken).getClaim("email").asString() ?: ""
                user = UserLoginData(email, email, email, email, LoginProvider.GOOGLE)
            }
            CallbackResult(ResultCode.SUCCESS, user)
        } else {
            val error = result.errorInfo
            // A failure is rebuilt with the same code, and a null message is replaced by an empty
            // string.
            CallbackResult<Any?>(null as Boolean?, ApiError(error.code, error.message ?: ""))
        }
    }

    /**
     * Invokes RefreshTokenCoroutine with a kind-19 repository on the IO dispatcher and returns its
     * TokenResult unchanged after logging it.
     */
    suspend fun refreshToken(): TokenResult {
        val dataSource = WsaRepository(19)
        val result: TokenResult = withContext(Dispatchers.IO) { RefreshTokenCoroutine(dataSource)() }
        Log.d("IDMCloudManager", "refreshToken() returned with result $result")
        return result
    }

    /**
     * Removes a favourite. Unlike addFavourites, SUCCESS data is passed through without
     * conversion, and 9012 is the method-specific error code.
     */
    suspend fun removeFavourites(poiUuid: String): Resource<Any?> {
        val dataSource = WsaRepository(27)
        val result: CallbackResult<*> = withContext(Dispatchers.IO) {
            FavouritesRequests.removeFavourites(poiUuid, dataSource)
        }
        RepositoryHelper.log("RemoveFavouritesRepository", "removeFavourites Api called")
        return when (result.status) {
            ResultCode.SUCCESS -> {
                val data = result.data
                RepositoryHelper.log("RemoveFavouritesRepository", "removeFavourites result ${result.status} and data $data")
                Resource(ResourceStatus.SUCCESS, data)
            }
            ResultCode.ERROR -> {
                val error = result.errorInfo
                RepositoryHelper.log("RemoveFavouritesRepository", "removeFavourites result ${result.status} and error code ${error.code}")
                val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                val specificErrorCodes = mapOf(9012 to -2)
                Resource(specificErrorCodes[error.code] ?: errorCodes[error.code] ?: -1)
            }
            else -> {
                RepositoryHelper.log("RemoveFavouritesRepository", "removeFavourites result ${result.status}")
                Resource(ResourceStatus.LOADING, null)
            }
        }
    }

    /**
     * An empty buildingUuid or areaId skips the request and gives a local ApiError(1) result;
     * levelId is not checked. Unlike the other methods, any status other than SUCCESS takes the
     * error branch, so this method never returns LOADING.
     */
    suspend fun setAreaLevel(buildingUuid: String, areaId: String, levelId: String): Resource<Any?> {
        val result: CallbackResult<*> = if (buildingUuid.isEmpty() || areaId.isEmpty()) {
            CallbackResult<Any?>(null as Boolean?, ApiError(1))
        } else {
            val dataSource = WsaRepository(21)
            withContext(Dispatchers.IO) {
                LightControlRequests.setAreaLevel(buildingUuid, areaId, levelId, dataSource)
            }
        }
        Analytics.ensureReady()
        val requestProperties = HashMap<String, Any>()
        // The request event is tracked even when the guard above rejected the call without a
        // request.
        requestProperties["Area ID"] = areaId
        requestProperties["LevelID"] = levelId
        WSAApplication.trackEvent(EventDetails("Set Light Control Request", requestProperties))
        val status = result.status
        return if (status == ResultCode.SUCCESS) {
            val data = result.data
            val resultMessage = "setTWLightAreaLevelResponse result $status and data $data"
            // A single success launches two detached logs with different message prefixes, and
            // both may run after the method returns.
            CoroutineScope(Job()).launch { RepositoryHelper.log("SetTWLightAreaLevelRepository", resultMessage) }
            Analytics.ensureReady()
            WSAApplication.trackEvent(EventDetails("Set Light Control Request Success", null))
            val levelMessage = "setLightAreaLevelResponse result $status and data $data"
            CoroutineScope(Job()).launch { RepositoryHelper.log("SetTWLightAreaLevelRepository", levelMessage) }
            // A Boolean reply becomes a response holding that result and the requested areaId.
            // Null data gives SUCCESS with a null response.
            val success = data as Boolean?
            var response: LightControlAreaLevelResponse? = null
            if (success != null) {
                response = LightControlAreaLevelResponse()
                response.result = success
                response.areaId = areaId
            }
            Resource(ResourceStatus.SUCCESS, response)
        } else {
            val error = result.errorInfo
            val message = "setTWLightAreaLevelResponse result $status and error code ${error.code}"
            CoroutineScope(Job()).launch { RepositoryHelper.log("SetTWLightAreaLevelRepository", message) }
            Analytics.ensureReady()
            WSAApplication.trackEvent(EventDetails("Set Light Control Request Failed", null))
            val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
            val specificErrorCodes = mapOf(3020 to -2)
            Resource(specificErrorCodes[error.code] ?: errorCodes[error.code] ?: -1)
        }
    }

    companion object {

        /**
         * Builds a query map from an optional include and a list of filter descriptors.
         * include.toString() gives the string "null" when include is null, and in that case only
         * the filter pairs are returned. Otherwise include comes first, followed by the filters in
         * list order. With duplicate keys, the last value wins in both shapes.
         */
        @JvmStatic
        fun buildFilterMap(
            repository: WsaRepository,
            include: IncludeSpec?,
            filters: ArrayList<FilterDescriptor>
        ): LinkedHashMap<String, String> {
            val includeValue = include.toString()
            val filterPairs = filters.map {
                if (it.comparisonOperator == null) {
                    Pair("filter[${it.attributeName}]", it.attributeValue)
                } else {
                    // With an operator, its name is appended to the key. For example, attribute
                    // floor, operator GE and value 2 give the entry filter[floor][GE] = 2; without
                    // an operator the key is just filter[floor].
                    Pair("filter[${it.attributeName}][${it.comparisonOperator?.name}]", it.attributeValue)
                }
            }
            val map = LinkedHashMap<String, String>()
            map["include"] = includeValue
            for (pair in filterPairs) {
                map[pair.first] = pair.second
            }
            // filterPairs.toMap() keeps insertion order, so both returned shapes list the filters
            // in the order given.
            return if (includeValue == "null") LinkedHashMap(filterPairs.toMap()) else map
        }

        /**
         * Builds the ordered query map for project requests: include, then sort, then one filter,
         * each added only when present. Each list item is formatted by QueryValueFormatter and the
         * items are joined with ".". An empty list still adds its key with an empty value, while a
         * null list leaves the key out.
         */
        @JvmStatic
        fun buildQueryMap(
            repository: WsaRepository,
            includes: ArrayList<IncludeType>?,
            filter: FilterOption?,
            sorts: ArrayList<SortRequestParam>?
        ): LinkedHashMap<String, String> {
            val include = includes?.joinToString(".", transform = QueryValueFormatter(2))
            val sort = sorts?.joinToString(".", transform = QueryValueFormatter(1))
            val filterPair = if (filter == null) {
                null
            } else {
                // The filter key always carries the operator name. For example, attribute name,
                // operator LIKE and value abc give filter[name][LIKE] = abc.
                Pair("filter[${filter.attributeName}][${filter.operator.name}]", filter.attributeValue)
            }
            val map = LinkedHashMap<String, String>()
            if (include != null) {
                map["include"] = include
            }
            if (sort != null) {
                map["sort"] = sort
            }
            if (filterPair != null && filter?.attributeName != null) {
                map[filterPair.first] = filterPair.second
            }
            return map
        }

        // Reads the two coordinates of a "POINT(x y)" value
        @JvmStatic
        fun parsePoint(point: String): Pair<Double, Double> {
            // Takes the text between the first ( and the first ). For "POINT(1.5 2.0)", the
            // indexes are 5 and 13, so the text is "1.5 2.0", which gives (1.5, 2.0). A missing )
            // makes the end index -1, and substring throws.
            val coordinates = point.substring(point.indexOf("(") + 1, point.indexOf(")"))
            val parts = coordinates.split(" ")
            val x = parts[0].toDouble()
            val y = parts[1].toDouble()
            return Pair(x, y)
        }

        /**
         * Converts each Building in order. Null attributes give null WsaBuildingAttributes, while
         * floors are converted from floorList for every building. Metadata and location are copied
         * only when present.
         */
        @JvmStatic
        fun toBuildings(buildingList: List<Building>): ArrayList<WsaBuilding> {
            val buildings = buildingList.map { building ->
                val buildingAttributes = building.attributes
                val attributes = if (buildingAttributes != null) {
                    val metadata = buildingAttributes.metadata?.let {
                        // Metadata fields are passed by position, so this order must match the
                        // parameter order of the WsaMetadataBuilding constructor.
                        WsaMetadataBuilding(
                            it.cheetahPicture,
                            it.startmonth,
                            it.Href,
                            it.cheetah_startDate,
                            it.floorPerimeter,
                            it.cheetah_buildingId,
                            it.startday,
                            it.startyear,
                            it.cheetah_enableSegmentedFWUpgrade,
                            it.cheetah_enableLightDashboard,
                            it.uuid,
                            it.cheetah_ipsconfig,
                            it.cheetahNoOfDaysToBookRoom,
                            it.cheetahDynamicFenteLin
                        )
                    }
                    val location = buildingAttributes.location?.let {
                        WsaLocationStore(it.latitude, it.longitude, it.utcOffset, it.timezone)
                    }
                    WsaBuildingAttributes(metadata, buildingAttributes.name, location, buildingAttributes.thumbnailUrl)
                } else {
                    null
                }
                val floors = toFloors(building.floorList)
                WsaBuilding(building.id, building.type, attributes, floors)
            }
            return ArrayList(buildings)
        }

        @JvmStatic
        fun toFloorAttributes(floorAttributes: FloorAttributes?): WsaFloorAttributesStore? {
            var attributes: WsaFloorAttributesStore? = null
            if (floorAttributes != null) {
                val layout = floorAttributes.layout?.let {
                    WsaLayoutStore(
                        it.uuid,
                        it.name,
                        it.url,
                        it.thumbnailUrl,
                        it.tilesUrl,
                        it.tilesType,
                        it.processed,
                        it.width,
                        it.height,
                        toReferencePointStores(it.referencePoints)
                    )
                }
                attributes = WsaFloorAttributesStore(layout, floorAttributes.name, floorAttributes.floorNumber)
            }
            return attributes
        }

        @JvmStatic
        fun toFloors(floorList: List<Floor>): ArrayList<WsaFloor> {
            // Each floor keeps its id and type, and a missing relationship stays null. Inside a
            // relationship, pois become a mutable list of id and type pairs, and the building
            // becomes the parent reference.
            val floors = floorList.map { floor ->
                val attributes = toFloorAttributes(floor.attributes)
                val relationship = floor.relationship?.let { floorRelationship ->
                    val pois = floorRelationship.pois?.map { WsaData(it.id, it.type) }?.toMutableList()
                    val parent = floorRelationship.building?.let { WsaData(it.id, it.type) }
                    WsaFloorRelationshipStore(pois, parent)
                }
                WsaFloor(floor.id, floor.type, attributes, relationship)
            }
            return ArrayList(floors)
        }

        @JvmStatic
        fun toProject(project: Project): WsaProject {
            val attributes = project.attributes
            val metadata = attributes.metadata?.let {
                WsaMetadata(
                    it.whiteLabelingColor,
                    it.cheetahStartDate,
                    it.whiteLabelingFeed,
                    it.cheetahIpsconfig,
                    it.cheetahDeskBooking,
                    it.uuid
                )
            }
            val projectAttributes = WsaProjectAttributes(attributes.name, attributes.siteCount, attributes.buildingCount, metadata)
            val sites = toSites(project.sitelist)
            return WsaProject(project.type, project.id, projectAttributes, sites)
        }

        @JvmStatic
        fun toReferencePointStores(list: List<ReferencePointsStore>?): ArrayList<WsaReferencePointsStore>? {
            // Null input stays null; otherwise each store is converted in order into a new
            // ArrayList.
            return list?.mapTo(ArrayList()) { toReferencePoints(it) }
        }

        @JvmStatic
        fun toReferencePoints(referencePointsStore: ReferencePointsStore): WsaReferencePointsStore {
            // xy gives the first coordinate pair and latlong the second. They are passed on as
            // first.first, first.second, second.first and second.second, in that order.
            val first = parsePoint(referencePointsStore.xy ?: "")
            val second = parsePoint(referencePointsStore.latlong ?: "")
            return WsaReferencePointsStore(referencePointsStore.uuid, first.first, first.second, second.first, second.second)
        }

        @JvmStatic
        fun toSites(siteList: List<Site>): ArrayList<WsaSite> {
            // Null site attributes stay null. The buildings of every site go through toBuildings,
            // and list order is kept.
            val sites = siteList.map { site ->
                val attributes = site.attributes?.let { WsaSiteAttributes(it.name, it.buildingCount) }
                val buildings = toBuildings(site.buildingList)
                WsaSite(site.type, site.id, attributes, buildings)
            }
            return ArrayList(sites)
        }

        @JvmStatic
        fun toSortParams(list: List<WsaSortRequestParam>?): ArrayList<SortRequestParam>? {
            // Null stays null; each parameter is rebuilt from its isAscending flag and
            // attributeKey.
            return list?.mapTo(ArrayList()) { SortRequestParam(it.isAscending, it.attributeKey) }
        }

        @JvmStatic
        fun toIncludeTypes(list: List<WsaTypeToInclude>?): ArrayList<IncludeType>? {
            // The when is used as a value, so adding a WsaTypeToInclude constant stops compilation
            // until it is mapped here. Null input stays null.
            return list?.mapTo(ArrayList()) {
                when (it) {
                    WsaTypeToInclude.SITES -> IncludeType.SITES
                    WsaTypeToInclude.BUILDINGS -> IncludeType.BUILDINGS
                    WsaTypeToInclude.FLOORS -> IncludeType.FLOORS
                }
            }
        }
    }
}
