/*
 * Routes UI callbacks, an external login call and a string-set lookup through one class whose
 * constructor-given kind chooses what the untyped target is cast to and which branch runs. One
 * handler can serve as a map, office, settings, booking or duration-picker listener. It can also
 * wrap a login manager for login, or a string set for isUnique. Each method casts target to the
 * type its branch expects, so an instance must be built with the target matching the kind it will
 * receive calls for.
 */
package app.map

import android.content.Intent
import android.util.Log
import app.repository.WorkspaceRepository
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsActivity
import com.rensabex.li.interactworkspace.lorvivo.activity.LorviVoUtilisationActivity
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity
import com.rensabex.li.interactworkspace.relax.RelaxActivity
import app.bookings.DeskBookingFragment as CancelDeskBookingFragment
import app.meetingroom2.MeetingRoomFragment as DurationPickerFragment
import events.EventCallback
import wsa2.WsaExchangeLoginModel as ExchangeCredentials
import externallogin.ExternalLoginActivity
import items.ItemCallback
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.logEvent
import app.repository.wsa.WsaRepository as ExchangeLoginManager
import app.login.LoginConfiguration as LoginConfig
import app.login.UserLoginData as LoginTokens
import app.login.AuthProvider as LoginType
import app.auth.external.AuthScopes
import poi.PoiUiModel
import app.booking2.Resource
import resource.Status
import app.callback2.ItemClickListener as SelectionCallback
import app.popup.ItemClickListener as PositionCallback
import app.landing.LandingFragment as SettingsFragment
import support.Analytics

/** Shared callback and cache helper; [kind] selects which role an instance plays. */
class ActionHandler(@JvmField var target: Any?, @JvmField val kind: Int) :
	EventCallback, SelectionCallback, ItemCallback, PositionCallback {

	/**
	 * With no arguments the handler has a null target and kind 24, so any method that casts target
	 * needs a different instance.
	 */
	constructor() : this(null, 24)

	/** The wrapped object, under the names the view models read it by. */
	val api: Any? get() = target
	val delegate: Any? get() = target
	val wsaRepository: Any? get() = target

	override fun onWarning(string: String) {
		when (kind) {
			3 -> {
			}

			else -> {
			}
		}
	}

	suspend fun login(activity: ExternalLoginActivity, config: LoginConfig): Resource<ExchangeCredentials> {
		Log.d("ExchangeLoginRepository", "MsLogin Manager Called")
		val localLogin = (target as ExchangeLoginManager).externalLogin(activity, config)
		logEvent("ExchangeLoginRepository", "exchangeLoginCalled")
		// Branches on the status ordinal, not on named values: 0 gives a success, 1 an error code
		// and 2 a loading result.
		return when (localLogin.status.ordinal) {
			0 -> {
				val data = localLogin.data
				logEvent("ExchangeLoginRepository", "exchangeLogin result ${localLogin.status}")
				// A null payload still yields SUCCESS, only with null credentials; otherwise the
				// five token fields are copied into the credentials.
				val tokens = data as LoginTokens?
				Resource(
					Status.SUCCESS,
					if (tokens != null) ExchangeCredentials(
						tokens.name, tokens.firstName, tokens.lastName, tokens.email, tokens.loginType
					) else null
				)
			}

			1 -> {
				val errorInfo = localLogin.errorInfo
				val str = "exchangeLogin result ${localLogin.status} and error code ${errorInfo.code}"
				logEvent("ExchangeLoginRepository", str)
				// Login error codes are translated to app codes; 1002 and 1003 both become 16000.
				val map = mapOf(
					1002 to 16000,
					1001 to 16001,
					1003 to 16000,
					1004 to 16002,
					500 to 16003,
					410 to 16004
				)
				mapOf(
					16000 to 2132017585,
					16001 to 2132017585
				)
				val customErrorMap = mapOf(7000 to -2)
				// The custom map is checked first, so 7000 gives -2; 1004 misses it and gives
				// 16002; a code in neither map, such as 404, gives -1.
				val num: Int = customErrorMap[errorInfo.code] ?: map[errorInfo.code] ?: -1
				Resource<ExchangeCredentials>(num)
			}

			2 -> {
				logEvent("ExchangeLoginRepository", "exchangeLogin result ${localLogin.status} and error code ${localLogin.errorInfo.code}")
				// Status 2 reports loading with no data and no error code.
				Resource<ExchangeCredentials>(Status.LOADING, null)
			}

			else -> throw NoWhenBranchMatchedException()
		}
	}

	override fun onItemSelected(uiModel: PoiUiModel) {
		// Without a dispatcher this scope runs the log line on Dispatchers.Default, apart from the
		// rest of the method.
		CoroutineScope(Job()).launch {
			Log.d("MapFragment", "Show Details clicked")
		}
		val getInstance = WSAApplication.instance
		Analytics.getWsaApplication()
		val i = uiModel.id
		val map = HashMap<String, String>()
		// The id is forced non-null, so a model without an id throws here before tracking,
		// dismissing or launching anything.
		map["Poi ID"] = i!!
		WSAApplication.trackEvent("Show Details Of Selected Poi", map)
		val mapFragment = target as MapFragment
		val dialogFragment = mapFragment.detailsDialog
		// Any open details dialog is closed before the details screen opens.
		dialogFragment?.dismiss()
		val intent = Intent(mapFragment.activity, PoiDetailsActivity::class.java)
		intent.putExtra("EXTRA_POI_DETAILS", uiModel)
		val wsaFloor = mapFragment.selectedFloor
		// The floor extra is null when no floor is selected.
		intent.putExtra("FLOOR_UUID", wsaFloor?.id)
		mapFragment.poiDetailsLauncher.launch(intent)
	}

	override fun onEmptyEvent(i: Int) {
	}

	override fun onInfo(identifier: String) {
		when (kind) {
			3 -> {
				val fragment = target as SettingsFragment
				CoroutineScope(Job()).launch {
					Log.d("SettingsFragment", "Exchange Button Clicked")
				}
				val viewModel = fragment.viewModel
				// A kind 26 handler wraps a kind 25 handler, which in turn wraps the login manager
				// built with 6.
				val repository = ActionHandler(ActionHandler(ExchangeLoginManager(6), 25), 26)
				// The hosting activity must be an ExternalLoginActivity, or this cast throws.
				val activity = fragment.activity as ExternalLoginActivity
				viewModel.load(
					repository,
					activity,
					LoginConfig(
						LoginType.MS,
						"YOUR_CLIENT_ID",
						"com.example.app://exchange/callback",
						AuthScopes.scopes,
						"https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
						"https://login.microsoftonline.com/common/oauth2/v2.0/token"
					)
				)
			}

			else -> {
				val fragment = target as CancelDeskBookingFragment
				val desk = fragment.selectedDesk
				// A missing desk or booking ID sends an empty string as the booking ID.
				val bookingId = desk?.bookingID ?: ""
				val progress = fragment.progressView
				// Progress is shown before the cancel request starts.
				progress.show()
				val viewModel2 = fragment.cancelDeskBookingViewModel
				viewModel2.cancelDeskBooking(ActionHandler(WorkspaceRepository(), 16), bookingId)
			}
		}
	}

	/** A picked row of a list whose binder reports onItemSelected (the duration list of kind 2). */
	override fun onItemSelected(position: Int) = onIndexSelected(position)

	override fun onIndexSelected(q: Int) {
		when (kind) {
			1 -> {
				// Kind 1 maps the four office cards 0 to 3 to their launchers; any other index
				// does nothing.
				val fragment = target as OfficeFragment?
				when (q) {
					0 -> {
						fragment!!.meetingRoomLauncher.launch(
							Intent(
								fragment.activity, AddMeetingRoomActivity::class.java
							)
						)
						Analytics.getWsaApplication()
						WSAApplication.trackEvent("Meet Card Clicked", null)
					}

					1 -> {
						fragment!!.deskLauncher.launch(
							Intent(
								fragment.activity, DeskBookingRequestsActivity::class.java
							)
						)
						Analytics.getWsaApplication()
						WSAApplication.trackEvent("Work Card Clicked", null)
					}

					2 -> {
						fragment!!.checkInLauncher.launch(
							Intent(
								fragment.activity, LorviVoUtilisationActivity::class.java
							)
						)
						Analytics.getWsaApplication()
						WSAApplication.trackEvent("Focus Card Clicked", null)
					}

					3 -> {
						fragment!!.locationLauncher.launch(
							Intent(
								fragment.activity, RelaxActivity::class.java
							)
						)
						Analytics.getWsaApplication()
						WSAApplication.trackEvent("Relax Card Clicked", null)
					}
				}
			}

			else -> {
				val fragment = target as DurationPickerFragment?
				fragment!!.selectedIndex = q
				val durationListAdapter = fragment.durationListAdapter
				durationListAdapter.notifyDataSetChanged()
			}
		}
	}

	/**
	 * Target must be a set of strings: the result is true when s is absent and false when present,
	 * and s is not added.
	 */
	fun isUnique(s: String): Boolean {
		val set = target as HashSet<String>?
		return !set?.contains(s)!!
	}
}
