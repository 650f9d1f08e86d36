package app.map

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import bookingapi.DeskBookingService
import bookingdata.DeskBookingRepository
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsActivity
import com.rensabex.li.interactworkspace.lorvivo.activity.LorviVoUtilisationActivity
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity
import com.rensabex.li.interactworkspace.relax.RelaxActivity
import deskbooking.CancelDeskBookingFragment
import duration.DurationPickerFragment
import events.EventCallback
import exchange.ExchangeCredentials
import externallogin.ExternalLoginActivity
import imagecache.BitmapLruCache
import imagecache.ImageCacheUtils
import interceptor.InterceptorChain
import items.ItemCallback
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import keys.Keyer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import loader.ImageLoaderImpl
import loader.LoadListener
import logging.AppLogger
import login.ExchangeLoginManager
import app.cache2.CacheKey
import app.cache2.CacheValue
import memory.MemoryCacheImpl
import memory.StrongCache
import memory.WeakCacheEntry
import migration.StoreMigration
import oauth.LoginConfig
import oauth.LoginTokens
import oauth.LoginType
import oauthconfig.OAuthDefaults
import poi.PoiUiModel
import request.ImageOptions
import request.ImageParameters
import app.request.ImageRequest
import request.SuccessResult
import requestservice.RequestService
import requestutil.RequestUtils
import app.booking2.Resource
import resource.Status
import selection.SelectionCallback
import shared.SettingsFragment
import shared.WeakMemoryCache
import sizing.PixelDimension
import sizing.ScaleMode
import sizing.TargetSize
import source.DataSource
import support.Analytics
import support.AnalyticsClient

/** Shared callback and cache helper; [kind] selects which role an instance plays. */
class ActionHandler(@JvmField var target: Any?, @JvmField val kind: Int) :
	EventCallback, SelectionCallback, ItemCallback, StrongCache {

	constructor() : this(null, 24)

	constructor(target: ImageLoaderImpl, unused: RequestService) : this(target, 13)

	constructor(context: Context) : this(run {
		val keyBuilder = ImageCacheUtils.keyBuilder
		val am = context.getSystemService("activity") as ActivityManager
		// Uses the large heap memory class when the app requests a large heap
		val memoryClass = if (context.applicationInfo.flags and 0x100000 != 0) am.largeMemoryClass else am.memoryClass
		// The cache budget is one seventh of the memory class in bytes. For example, a memory
		// class of 256 gives 256 * 1048576 / 7 = 38347922 bytes.
		BitmapLruCache(((memoryClass * 1048576L) / 7L).toInt())
	}, 28)

	/**
	 * The entries are copied into a new mutable map, so later changes here do not reach the
	 * parameters.
	 */
	constructor(parameters: ImageParameters) : this(parameters.entries.toMutableMap(), 15)

	companion object {
		@JvmStatic
		fun toSuccessResult(
			chain: InterceptorChain?,
			request: ImageRequest,
			key: CacheKey,
			value: CacheValue,
		): SuccessResult {
			val bitmap = value.bitmap
			val resources = request.context.resources
			val result = BitmapDrawable(resources, bitmap)
			val cache = DataSource.MEMORY_CACHE
			val extras = value.extras
			val diskCacheKeyValue = extras["coil#disk_cache_key"]
			// A disk cache key that is not a String becomes null.
			val diskCacheKey = diskCacheKeyValue as? String
			val sampledValue = extras["coil#is_sampled"]
			val sampledFlag = sampledValue as? Boolean
			// A missing or non-Boolean flag counts as not sampled.
			val isSampled = sampledFlag != null && sampledFlag
			// With no chain, this is false.
			val isVector = chain?.isPlaceholderCached == true
			return SuccessResult(result, request, cache, key, diskCacheKey, isSampled, isVector)
		}
	}

	override fun onWarning(string: String) {
		when (kind) {
			3 -> {
			}

			else -> {
			}
		}
	}

	override fun putInCache(key: CacheKey, bitmap: Bitmap, map: Map<String, Any>) {
		val bitmapByteSize = Analytics.getBitmapByteSize(bitmap)
		// Target must be a WeakMemoryCache. The byte size is measured before the bitmap is stored.
		val cache = target as WeakMemoryCache?
		cache!!.putBitmap(key, bitmap, map, bitmapByteSize)
	}

	override fun readFromCache(key: CacheKey): CacheValue? {
		// In this role the handler never returns a cached value.
		return null
	}

	suspend fun exchangeLogin(activity: ExternalLoginActivity, config: LoginConfig): Resource {
		Log.d("ExchangeLoginRepository", "MsLogin Manager Called")
		val localLogin = (target as ExchangeLoginManager).externalLogin(activity, config)
		AppLogger.logAsync("ExchangeLoginRepository", "exchangeLoginCalled")
		// This branches on the enum ordinal, so reordering the Status constants changes which
		// branch handles which result.
		return when (localLogin.status.ordinal) {
			0 -> {
				val data = localLogin.data
				AppLogger.logAsync("ExchangeLoginRepository", "exchangeLogin result ${localLogin.status}")
				// A success with null data still returns SUCCESS, but with null credentials.
				val tokens = data as LoginTokens?
				Resource(
					Status.SUCCESS,
					if (tokens != null) ExchangeCredentials(
						tokens.accessToken, tokens.refreshToken, tokens.idToken, tokens.expiresAt, tokens.loginType
					) else null
				)
			}

			1 -> {
				val errorInfo = localLogin.errorInfo
				val str = "exchangeLogin result ${localLogin.status} and error code ${errorInfo.code}"
				AppLogger.logAsync("ExchangeLoginRepository", str)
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
				// The custom map takes precedence over the general one, and unknown codes become
				// -1. For example, 7000 gives -2, 1002 gives 16000 and 999 gives -1.
				val num: Int = customErrorMap[errorInfo.code] ?: map[errorInfo.code] ?: -1
				Resource(num)
			}

			2 -> {
				AppLogger.logAsync("ExchangeLoginRepository", "exchangeLogin result ${localLogin.status} and error code ${localLogin.errorInfo.code}")
				// The third status is reported as LOADING with no data.
				Resource(Status.LOADING, null)
			}

			else -> throw NoWhenBranchMatchedException()
		}
	}

	override fun onItemSelected(uiModel: PoiUiModel) {
		androidx.compose.runtime.a_2.u(Job()).launch {
			Log.d("MapFragment", "Show Details clicked")
		}
		val getInstance = WSAApplication.instance
		Analytics.getWsaApplication()
		val i = uiModel.poiId
		val map = HashMap<String, String>()
		// A null POI id throws here, before any dialog or launch happens.
		map["Poi ID"] = i!!
		androidx.compose.runtime.a_2.x("Show Details Of Selected Poi", map)
		val mapFragment = target as MapFragment
		val dialogFragment = mapFragment.detailsDialog
		// Any open details dialog is dismissed before the details screen is launched.
		dialogFragment?.dismiss()
		val intent = Intent(mapFragment.activity, PoiDetailsActivity::class.java)
		intent.putExtra("EXTRA_POI_DETAILS", uiModel)
		val wsaFloor = mapFragment.selectedFloor
		// The floor id is null when no floor is selected.
		intent.putExtra("FLOOR_UUID", wsaFloor?.id)
		mapFragment.poiDetailsLauncher.launch(intent)
	}

	override fun onEmptyEvent(i: Int) {
	}

	override fun onInfo(identifier: String) {
		when (kind) {
			3 -> {
				val fragment = target as SettingsFragment
				androidx.compose.runtime.a_2.u(Job()).launch {
					Log.d("SettingsFragment", "Exchange Button Clicked")
				}
				val viewModel = fragment.viewModel
				val repository = ActionHandler(ActionHandler(ExchangeLoginManager(6), 25), 26)
				val activity = fragment.activity as ExternalLoginActivity
				viewModel.login(
					repository,
					activity,
					LoginConfig(
						LoginType.MS,
						"YOUR_CLIENT_ID",
						"com.example.app://exchange/callback",
						OAuthDefaults.DEFAULT,
						"https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
						"https://login.microsoftonline.com/common/oauth2/v2.0/token"
					)
				)
			}

			else -> {
				val fragment = target as CancelDeskBookingFragment
				val desk = fragment.deskBooking
				val bookingId = desk?.id ?: ""
				val progress = fragment.progressView
				// Progress is shown before the cancel request starts.
				progress.show()
				val viewModel2 = fragment.cancelDeskBookingViewModel
				viewModel2.cancelDeskBooking(ActionHandler(DeskBookingRepository(DeskBookingService()), 16), bookingId)
			}
		}
	}

	fun getValidCachedBitmap(request: ImageRequest, key: CacheKey, size: TargetSize, scale: ScaleMode): CacheValue? {
		if (!request.memoryCachePolicy.readEnabled) {
			return null
		}
		val memoryCache = (target as ImageLoaderImpl).memoryCacheLazy.value as MemoryCacheImpl?
		var result: CacheValue? = null
		if (memoryCache != null) {
			// The strong cache is checked first, and the weak cache only on a miss. Weak cache
			// reads and the counter update share one lock on the weak cache.
			val strongValue = memoryCache.strongCache.readFromCache(key)
			if (strongValue == null) {
				val weakMemoryCache = memoryCache.weakCache
				synchronized(weakMemoryCache) {
					val list = weakMemoryCache.cache[key] as List<WeakCacheEntry>?
					if (list != null) {
						for (index in 0 until list.size) {
							val weakValue = list[index]
							val bitmap = weakValue.bitmap.get()
							// Entries whose bitmap has been collected are skipped, and the first
							// live bitmap wins.
							val found = if (bitmap != null) CacheValue(bitmap, weakValue.extras) else null
							if (found != null) {
								result = found
								break
							}
						}
						val operations = weakMemoryCache.operationsSinceCleanUp
						weakMemoryCache.operationsSinceCleanUp = operations + 1
						// The counter is read before it is incremented, so cleanUp runs only once
						// the count had already reached 10 before this access.
						if (operations >= 10) {
							weakMemoryCache.cleanUp()
						}
					}
				}
			} else {
				result = strongValue
			}
		}
		if (result == null) {
			return null
		}
		val bitmap = result.bitmap
		val value = bitmap.config
		val allowInvalidType: Boolean
		// Hardware bitmaps are rejected when the request disallows them. A null config counts as
		// ARGB_8888.
		if ((
					value ?: Bitmap.Config.ARGB_8888
					) == Bitmap.Config.HARDWARE && !request.allowHardware) {
			allowInvalidType = false
		} else {
			val extras = result.extras
			val sampledValue = extras["coil#is_sampled"]
			val sampledFlag = sampledValue as? Boolean
			val isSampled = sampledFlag ?: false
			when (size) {
				TargetSize.ORIGINAL -> {
					// An original-size request only accepts a bitmap that was not sampled down.
					allowInvalidType = !isSampled
				}

				else -> {
					val transformationSize = key.extras["coil#transformation_size"] as String?
					if (transformationSize != null) {
						// When a transformation size was recorded in the key, it must equal the
						// requested size exactly as a string.
						allowInvalidType = transformationSize == size.toString()
					} else {
						val width = bitmap.width
						val height = bitmap.height
						val widthDimension = size.width
						// A target dimension that is not a pixel value is treated as unbounded.
						val targetWidth = if (widthDimension is PixelDimension) widthDimension.px else Integer.MAX_VALUE
						val heightDimension = size.height
						val targetHeight = if (heightDimension is PixelDimension) heightDimension.px else Integer.MAX_VALUE
						val d: Double = Analytics.computeSizeMultiplier(width, height, targetWidth, targetHeight, scale)
						val allowInexactSize = RequestUtils.allowInexactSize(request)
						val sizeMatches = if (allowInexactSize) {
							val dCoerceAtMost = d.coerceAtMost(1.0)
							// The multiplier is capped at 1 so the bitmap is never scaled up. A
							// match within 1 pixel in either dimension is enough.
							Math.abs(targetWidth - width * dCoerceAtMost) <= 1.0 || Math.abs(
								targetHeight - height * dCoerceAtMost
							) <= 1.0
						} else {
							// MIN_VALUE and MAX_VALUE mean the dimension is unbounded, so any
							// width matches. Otherwise the width must be within 1 pixel.
							val widthMatches = targetWidth == Integer.MIN_VALUE || targetWidth == Integer.MAX_VALUE || Math.abs(
								targetWidth - width
							) <= 1
							val heightMatches =
								targetHeight == Integer.MIN_VALUE || targetHeight == Integer.MAX_VALUE || Math.abs(targetHeight - height) <= 1
							widthMatches && heightMatches
						}
						allowInvalidType =
							sizeMatches || !(d != 1.0 && !allowInexactSize || d > 1.0 && isSampled)
					}
				}
			}
		}
		return if (allowInvalidType) {
			result
		} else null
	}

	override fun onIndexSelected(q: Int) {
		when (kind) {
			1 -> {
				val fragment = target as OfficeFragment?
				when (q) {
					0 -> {
						fragment!!.addMeetingRoomLauncher.launch(
							Intent(
								fragment.activity, AddMeetingRoomActivity::class.java
							)
						)
						Analytics.getWsaApplication()
						androidx.compose.runtime.a_2.x("Meet Card Clicked", null)
					}

					1 -> {
						fragment!!.deskBookingLauncher.launch(
							Intent(
								fragment.activity, DeskBookingRequestsActivity::class.java
							)
						)
						Analytics.getWsaApplication()
						androidx.compose.runtime.a_2.x("Work Card Clicked", null)
					}

					2 -> {
						fragment!!.lorviVoLauncher.launch(
							Intent(
								fragment.activity, LorviVoUtilisationActivity::class.java
							)
						)
						Analytics.getWsaApplication()
						androidx.compose.runtime.a_2.x("Focus Card Clicked", null)
					}

					3 -> {
						fragment!!.relaxLauncher.launch(
							Intent(
								fragment.activity, RelaxActivity::class.java
							)
						)
						Analytics.getWsaApplication()
						androidx.compose.runtime.a_2.x("Relax Card Clicked", null)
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

	fun computeCacheKey(
		request: ImageRequest,
		data: Any,
		options: ImageOptions,
		listener: LoadListener,
	): CacheKey? {
		val imageLoader = target as ImageLoaderImpl
		val registry = imageLoader.components
		val key: String = run {
			val arr = registry.keyers
			var found: String? = null
			// Keyers are tried in registration order. A matching type that yields a null key does
			// not stop the scan, and the first non-null key wins.
			test@ for (index in 0 until arr.size) {
				val pair = arr[index]
				val value = pair.first
				val type = pair.second
				val keyer = value as Keyer<Any>
				val cls = type as Class<*>
				if (cls.isAssignableFrom(data.javaClass)) {
					val string = keyer.key(data, options)
					if (string != null) {
						found = string
						break@test
					}
					found = string
				}
			}
			found
		}
			?: return null
		val eraseOutOfUsageWarning = emptyMap<String, String>()
		val regType = request.parameters
		val map = regType.entries

		// Empty parameters produce a key with an empty extras map.
		val instance: Map<String, String> = if (map.isEmpty()) {
			eraseOutOfUsageWarning
		} else {
			val collection = LinkedHashMap<String, String>()
			val iterator = map.entries.iterator()
			// Non-empty parameters are rejected with a ClassCastException
			if (iterator.hasNext()) {
				iterator.next()
				throw ClassCastException()
			}
			collection
		}
		return if (instance.isEmpty()) CacheKey(
			key, eraseOutOfUsageWarning
		) else CacheKey(
			key, instance.toMutableMap()
		)
	}

	fun saveStoreToDatabase(database: SQLiteDatabase) {
		val configWithStore = target as StoreMigration?
		val store = configWithStore!!.targetClient as AnalyticsClient
		val oldStore = configWithStore.sourceClient as AnalyticsClient
		// Values are copied from the source client into the target client's tables, replacing
		// existing rows.
		store.dbHelper.insertOrReplace(database, "store", "device_id", oldStore.deviceId)
		store.dbHelper.insertOrReplace(database, "store", "user_id", oldStore.userId)
		// The opt-out flag is stored as 1 or 0 in the long table.
		store.dbHelper.insertOrReplace(database, "long_store", "opt_out", if (oldStore.optOut) 1L else 0L)
		store.dbHelper.insertOrReplace(database, "long_store", "previous_session_id", (oldStore.previousSessionId))
		store.dbHelper.insertOrReplace(database, "long_store", "last_event_time", (oldStore.lastEventTime))
	}

	fun isUnique(s: String): Boolean {
		val set = target as HashSet<String>?
		return !set?.contains(s)!!
	}
}
