/*
 * Routes four kinds of callback to one object, whose owner, data and kind fields each handler
 * reads in its own way. A token refresh result becomes a TokenInfo or an ApiError, its tokens are
 * saved to owner's preferences, and the outcome goes to the CallbackWrapper in data. A marker tap
 * picks a POI by index from data and binds it into the owner fragment. A menu selection navigates
 * with the NavController in owner.
 */
package app.callbacks

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment
import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import app.oauth.TokenInfo
import app.callback.ApiError
import app.callback.CallbackWrapper
import app.callback.Result
import app.callback.ResultCode
import app.maplayer.MarkClickListener
import app.poi.model3.PoiDetailsUiModel
import java.util.Date

/**
 * Meaning of owner and data depends on kind and on the interface called: token refresh uses the
 * service and callback, POI selection the fragment and list, navigation the controller and host.
 */
class CallbackDispatcher(
    private val owner: Any?,
    private val data: Any?,
    private val kind: Int
) : MarkClickListener, AuthorizationService.TokenResponseCallback, NavigationView.OnNavigationItemSelectedListener,
    NavigationBarView.OnItemSelectedListener {

    /**
     * Token refresh setup: service becomes owner and callback becomes data, with kind 1.
     */
    constructor(request: WsaRepository, service: AppCallbacks, callback: CallbackWrapper) :
        this(service, callback, 1)

    /**
     * Selection of a POI marker on the landing map: owner is the fragment, data its POI list.
     */
    constructor(fragment: LandingMapFragment, pois: List<PoiDetailsUiModel?>) : this(fragment, pois, 0)

    /**
     * Each call reports exactly one Result to the CallbackWrapper. The token branch is tested
     * first, so a non-null token wins even when error is also set.
     */
    override fun onTokenRequestCompleted(token: TokenResponse?, error: AuthorizationException?) {
        val callback = data as CallbackWrapper

        when  {
            token != null -> {
                val idToken = ""
                // Null fields fall back to an empty string, and a null expiry falls back to 0L,
                // which Date turns into the epoch.
                val idValue = token.accessToken ?: idToken
                val refreshToken = token.refreshToken ?: ""
                val expiresMillis = token.accessTokenExpirationTime ?: 0L
                val dateValue = Date(expiresMillis)
                val idToken2 = token.idToken ?: idToken
                // The subject is read from the access token through a separate AppCallbacks built
                // with 6, not through owner.
                val subject = AppCallbacks(token.accessToken ?: idToken, 6).getSubjectFromToken()
                val dto = TokenInfo(idValue, refreshToken, dateValue, idToken2, subject)
                Log.i("RefreshTokenService", "access token after refreshed")
                val preferences = (owner as AppCallbacks).preferences
                // saveString reports whether the write succeeded. The id token is saved and
                // success is reported only after the access token is stored; otherwise error 1002
                // is returned and nothing more is saved.
                val saved = preferences.saveString("access_token",
                    idValue
                )
                if (saved) {
                    preferences.saveString("id_token",
                        idToken2
                    )
                    callback.onComplete(Result(ResultCode.SUCCESS, dto))
                } else {
                    callback.onComplete(Result(ApiError().apply {
                        code = 1002
                        message = "Unable to store access token"
                    }))
                }
            }
            error != null -> {
                val errorCode = error.code
                Log.d("RefreshTokenService", "refreshToken error: $errorCode")
                val description = error.errorDescription
                // Codes 3 and 4 become 1005, 5 becomes 1004, and any other code passes through
                // unchanged. The exception's description is the message when present.
                when (errorCode) {
                    3, 4 -> {
                        callback.onComplete(Result(ApiError().apply {
                            code = 1005
                            message = description ?: "NETWORK ERROR"
                        }))
                    }

                    5 -> {
                        callback.onComplete(Result(ApiError().apply {
                            code = 1004
                            message = description ?: "REFRESH TOKEN EXPIRED"
                        }))
                    }

                    else -> {
                        callback.onComplete(Result(ApiError().apply {
                            code = errorCode
                            message = description ?: "GENERAL_ERROR ERROR"
                        }))
                    }
                }
            }
            else -> {
                Log.d("RefreshTokenService", "refreshToken error")
                callback.onComplete(Result(ApiError().apply {
                    code = 1001
                    message = "IDM_ERROR"
                }))
            }
        }
    }

    /**
     * marker is an index, checked against the size of routePoints before it indexes the POI list
     * in data. With 3 route points, marker 3 does nothing and marker 2 selects the third POI.
     */
    override fun onMarkClicked(marker: Int) {
        val fragment = owner as LandingMapFragment
        if (fragment.routePoints.isNotEmpty() && fragment.routePoints.size > marker) {
            val poiToSelect = (data as List<PoiDetailsUiModel?>)[marker]
            Toast.makeText(
                fragment.getActivity(),
                poiToSelect?.name + " is selected",
                Toast.LENGTH_SHORT
            ).show()
            fragment.setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            // A null entry still shows the toast and collapses the sheet, but it leaves the
            // current POI and its details unchanged.
            if (poiToSelect != null) {
                // currentPoi is the target of the route button in LandingMapClickListener (key 4).
                fragment.currentPoi = poiToSelect
                fragment.bindPoiDetails(poiToSelect)
                fragment.updateOverlayVisibility()
            }
        }
    }

    /**
     * One method serves both NavigationView and NavigationBarView, because both listeners declare
     * it. Kind 2 returns NavigationUI's answer; any other kind navigates to the item id and always
     * returns true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (kind) {
            2 -> NavigationUI.onNavDestinationSelected(item, owner as NavController)
            else -> {
                (owner as NavController).navigate(item.itemId)
                // Only the first child fragment of the nav host is checked, and only a
                // SearchPoiFragment has its search text cleared.
                val navHost = (data as HomeActivity)
                    .supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
                (navHost?.childFragmentManager?.fragments?.get(0) as? SearchPoiFragment)?.clearSearchText()
                true
            }
        }
    }

}
