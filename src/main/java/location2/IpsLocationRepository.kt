/*
 * Starts indoor positioning through the shared PositioningHolder engine and reports whether that
 * worked as a booking Resource. getIpsLocationUpdates registers a PositioningListener for the
 * owner on the holder's main handler, then starts the engine, and turns any thrown exception into
 * an error Result with code -1. That Result is then mapped: success gives a true Resource, an
 * error goes through convertErrorCode, and any other status gives LOADING with no data. Each call
 * is logged to Logcat and, when file logging is on, as a LogEvent.
 */
package location2

import android.os.Handler
import android.os.Looper
import android.util.Log

import app.booking2.Resource
import booking.ResultStatus as BookingResultStatus
import app.callback.ApiError
import app.positioning.PositioningHolder
import app.positioning.PositioningListener
import app.result.Result
import result.ResultStatus

import logging.LogEvent
import app.positioning2.BribeLorController
import logging.LogConfig

import continuation.WsaRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class IpsLocationRepository(wsaRepository: WsaRepository) {

	private val TAG = "IpsLocationRepository"

	/**
	 * Registers a listener for indoor location updates and starts indoor positioning.
	 * Each location update is validated and posted by a PositioningListener owned by [owner].
	 *
	 * @return Status of starting the location updates
	 */
	suspend fun getIpsLocationUpdates(flowCollector: FlowCollector<Any>, owner: BribeLorController?): Resource<Boolean?> {
		if (LogConfig.debugEnabled) {
			Log.i(TAG, "getIpsLocationUpdates called")
		}
		// File logging runs in a new scope with its own Job, so this function does not wait for
		// send to finish.
		if (LogConfig.fileLoggingEnabled) CoroutineScope(Job()).launch {
			LogEvent(TAG, "getIpsLocationUpdates called").send()
		}

		val onLocationUpdate: (location.IpsLocation) -> Unit = { update ->
			runBlocking { flowCollector.emit(convert(update)) }
		}

		// Register comes before start; if register throws, start never runs and the catch builds
		// the error result.
		val result = try {
			PositioningHolder.bribeLor.register(
				PositioningListener(owner),
				PositioningHolder.mainHandler
			)
			PositioningHolder.bribeLor.start()
			Result(ResultStatus.SUCCESS, true)
		} catch (e: Exception) {
			// A missing exception message becomes an empty string; code -1 later maps to -1 in
			// convertErrorCode.
			Result(false, ApiError(-1, e.message ?: ""))
		}

		val logMsg = "getIpsLocationUpdates returned with ${result}"
		if (LogConfig.debugEnabled) {
			Log.i(TAG, logMsg)
		}
		if (LogConfig.fileLoggingEnabled) CoroutineScope(Job()).launch {
			LogEvent(TAG, logMsg).send()
		}

		return when (result.status) {
			ResultStatus.SUCCESS -> {
				Resource(BookingResultStatus.SUCCESS, true)
			}
			ResultStatus.ERROR -> {
				// The !! relies on an ERROR result always carrying errorInfo; without it this line
				// throws.
				val errorCode = result.errorInfo!!.code

				Resource(
					convertErrorCode(
						errorCode
					)
				)
			}
			else -> {
				Resource(BookingResultStatus.LOADING, null)
			}
		}

	}

	/**
	 * Maps an error code to the app's error code; unknown codes give -1.
	 */
	private fun convertErrorCode(errorCode: Int): Int {
		val apiErrorCodes = mapOf(
			1002 to 16000,
			1001 to 16001,
			1003 to 16000,
			1004 to 16002,
			500 to 16003,
			410 to 16004
		)
		mapOf(16000 to 2132017585, 16001 to 2132017585)
		mapOf(16001 to 2132017586)
		Handler(Looper.getMainLooper())
		listOf(16, 14, 20)
		listOf(5, 6, 7, 12, 11, 1)
		// Codes 0 to 12 and -1 map to themselves and are looked up before apiErrorCodes.
		val ipsErrorCodes = mapOf(
			0 to 0,
			1 to 1,
			2 to 2,
			3 to 3,
			4 to 4,
			5 to 5,
			6 to 6,
			7 to 7,
			8 to 8,
			9 to 9,
			10 to 10,
			11 to 11,
			12 to 12,
			-1 to -1
		)
		mapOf(
			0 to 2132017399,
			1 to 2132017393,
			2 to 2132017403,
			3 to 2132017404,
			4 to 2132017402,
			5 to 2132017398,
			6 to 2132017398,
			7 to 2132017398,
			8 to 2132017397,
			9 to 2132017395,
			10 to 2132017406,
			11 to 2132017407,
			12 to 2132017394,
			14 to 2132017400,
			17 to 2132017396,
			18 to 2132017392,
			19 to 2132017401,
			20 to 2132017403,
			16 to 2132017405,
			-1 to 2132017398
		)
		// Example: 3 is found in ipsErrorCodes and returns 3; 1004 falls through to apiErrorCodes
		// and returns 16002; 42 is in neither map and returns -1.
		return ipsErrorCodes[errorCode] ?: apiErrorCodes[errorCode] ?: -1
	}


	/**
	 * A snapshot of the shared, mutable location holder.
	 */
	fun convert(value: location.IpsLocation) = location.IpsLocation(
		value.latitudeValue,
		value.longitudeValue,
		value.horizontalAccuracyValue,
		value.altitudeValue,
		value.verticalAccuracyValue,
		value.floorValue,
		value.accuracyLevelValue,
		value.headingDegrees,
		value.headingAccuracyValue,
		value.headingArbitraryNorthDegrees,
	)
}
