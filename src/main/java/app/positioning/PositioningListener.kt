/*
 * Turns callbacks from the BribeLor positioning library into updates on an IpsViewModel, which is
 * reached through the owner controller's host and its appCallbacks target. Each error is mapped to
 * a numeric ApiError, and only some codes are posted. Each location map is copied into a holder,
 * converted by the owner's delegate repository and then checked. A fix that passes is throttled
 * for detection updates and compared with the controller's stored session. It is then saved,
 * logged as an analytics event and posted to buildingStateSource. The controller's timestamp and
 * session fields carry state from one location callback to the next.
 */
package app.positioning

import android.location.Location
import app.callback.ApiError
import com.philips.bribelor.library.BribeLor
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import app.positioning2.BribeLorController
import location.IpsLocation
import location2.IpsLocationRepository
import app.location.IpsViewModel
import java.util.HashMap

/**
 * owner may be null for heading updates, which then do nothing, but didFailWithError and
 * didUpdateLocation dereference it with !! and so need it set.
 */
class PositioningListener(
    private val owner: BribeLorController?
) : BribeLor.Listener {

    override fun didFailWithError(error: BribeLor.Listener.Error) {
        // Each listed error maps to a fixed code from 0 to 12. Any enum value not listed here
        // falls to the else branch and becomes -1.
        val ipsException = when (error) {
            BribeLor.Listener.Error.DEVICE_NOT_SUPPORTED -> {
                ApiError(0, "Device not supported")
            }

            BribeLor.Listener.Error.CAMERA_ACCESS_ERROR -> {
                ApiError(
                    1,
                    "Camera access error"
                )
            }

            BribeLor.Listener.Error.LOCATION_ACCESS_ERROR -> {

                ApiError(
                    2,
                    "Location access error"
                )
            }

            BribeLor.Listener.Error.LOCATION_TIMEOUT -> {
                ApiError(
                    3,
                    "Location timeout"
                )
            }

            BribeLor.Listener.Error.LOCATION_DISABLED -> {
                ApiError(
                    4,
                    "Location disabled"
                )
            }

            BribeLor.Listener.Error.ALREADY_RUNNING -> {
                ApiError(5, "Already running")
            }

            BribeLor.Listener.Error.ALREADY_STOPPED -> {
                ApiError(6, "Already stopped")
            }

            BribeLor.Listener.Error.CANNOT_SET_PROPERTY_WHILE_RUNNING -> {
                ApiError(
                    7,
                    "Cannot set property while running"
                )
            }

            BribeLor.Listener.Error.CONNECTION_FAILED -> {

                ApiError(
                    8,
                    "Connection failed"
                )
            }

            BribeLor.Listener.Error.CONFIGURATION_FAILED -> {

                ApiError(
                    9,
                    "Configuration failed"
                )
            }

            BribeLor.Listener.Error.BLUETOOTH_NOT_AVAILABLE -> {

                ApiError(
                    10,
                    "Bluetooth not available"
                )
            }

            BribeLor.Listener.Error.BLUETOOTH_POWERED_OFF -> {

                ApiError(
                    11,
                    "Bluetooth powered off"
                )
            }

            BribeLor.Listener.Error.CAMERA_NOT_SUPPORTED -> {

                ApiError(
                    12,
                    "Camera not supported"
                )
            }


            else -> {
                ApiError(-1, "Unknown error")
            }
        }

        // IPS error codes 0..12 and -1 keep their value in the app's error codes, so the exclusion
        // list below applies to the ApiError code itself.
        val code = ipsException.code
        // For example, DEVICE_NOT_SUPPORTED gives code 0, which is posted to floorStateSource.
        // ALREADY_RUNNING gives 5 and BLUETOOTH_POWERED_OFF gives 11, and both are dropped.
        val host = owner!!.host as BribeLorController
        // These codes are not passed on to the view model
        if (code !in listOf(5, 6, 7, 12, 11, 1)) {
            (host.appCallbacks.target as IpsViewModel).floorStateSource.postValue(code)
        }
    }

    override fun didUpdateHeading(heading: Map<String, Any?>) {
        // The heading fields use safe casts, so a missing key or a value of another type, such as
        // a Double 45.0, leaves the field null.
        val ipsLocation = PositioningHolder.emptyState
        ipsLocation.headingDegrees = heading["kIPHeadingDegrees"] as? Float
        ipsLocation.headingAccuracyValue = heading["kIPHeadingAccuracy"] as? Float
        ipsLocation.headingArbitraryNorthDegrees =
            heading["kIPHeadingArbitraryNorthDegrees"] as? Float

        // The converted heading is not stored or posted here.
        owner?.let {
            (it.delegate as IpsLocationRepository).convert(ipsLocation)
            // Heading updates post nothing; the host only has to be a FlowCollector
            it.host as BribeLorController
        }
    }

    override fun didUpdateLocation(location: Map<String, Any?>) {

        val locationHolder = PositioningHolder.emptyState
        // Every field is a safe cast, so an absent key or a value of the wrong numeric type
        // becomes null and is then caught by the checks below.
        locationHolder.latitudeValue = location["kIPLocationLatitude"] as? Double
        locationHolder.longitudeValue = location["kIPLocationLongitude"] as? Double
        locationHolder.horizontalAccuracyValue = location["kIPLocationHorizontalAccuracy"] as? Float
        locationHolder.altitudeValue = location["kIPLocationAltitude"] as? Double
        locationHolder.verticalAccuracyValue = location["kIPLocationVerticalAccuracy"] as? Float
        locationHolder.floorValue = location["kIPLocationFloorLevel"] as? Int
        // A missing or non-Int accuracy level falls back to 0 before fromInteger is called.
        val expectedAccuracyLevel =
            location["kIPLocationExpectedAccuracyLevel"] as? Int?
        locationHolder.accuracyLevelValue = BribeLor.Listener.ExpectedAccuracyLevel
            .fromInteger(expectedAccuracyLevel ?: 0)


        owner!!.let {
            val converted =
                (it.delegate as IpsLocationRepository).convert(locationHolder)
            val host = it.host as BribeLorController
            val viewModel = host.appCallbacks.target as IpsViewModel
            viewModel.zoneStateSource.postValue(converted)

            val controller = host.controller as BribeLorController
            // The checks run in order and only the first failure is kept. A missing latitude or
            // longitude gives 20. A missing floor gives 14. Accuracy above 3 gives 16, and a null
            // accuracy counts as 0 and passes. A null building gives 18. No floor in the list with
            // a matching floorNumber gives 19. If floorList itself is null, any() yields null, the
            // comparison with false fails, and the fix passes.
            var error: ApiError? = null
            with(converted) {
                if (longitudeValue == null || latitudeValue == null) {
                    error = ApiError(20, "Location null")
                } else {
                    val value = horizontalAccuracyValue ?: 0f
                    if (floorValue == null) {
                        error = ApiError(14, "Floor info absent")
                    } else if (value > 3) {
                        // Example: accuracy 3.5 on floor 2 fails here with code 16, while 3.0
                        // passes.
                        error = ApiError(16, "Low accuracy $value")
                    } else {

                        val building = host.building as WsaBuilding?
                        if (building == null) {
                            error = ApiError(
                                18,
                                "building not found"
                            )
                        } else if (building.floorList?.any { wsaFloor -> wsaFloor.attributes?.floorNumber == floorValue } == false) {
                            error = ApiError(19, "floor not found")
                        }
                    }
                }
            }
            if (error == null) {
                // Throttles detection and area updates to at most one per 333 ms. With the last
                // update at 1000 and now at 1300, this block is skipped, but the session and
                // building steps below still run.
                if (System.currentTimeMillis() - controller.timestamp > 333) {
                    controller.timestamp = System.currentTimeMillis()
                    viewModel.detectionStateSource.postValue(converted)
                    // areaStateSource is set only when the floor differs from the current
                    // areaState value.
                    if (converted.floorValue != null && converted.floorValue != viewModel.areaState.value) {
                        viewModel.areaStateSource.setValue(converted.floorValue)
                    }
                }
                val session = controller.session
                if (session != null) {
                    // distanceBetween writes the distance in metres into element 0, and null
                    // coordinates are treated as 0.0.
                    FloatArray(1).also {
                        val convertedLong = converted.longitudeValue ?: 0.0
                        val convertedLat = converted.latitudeValue ?: 0.0
                        Location.distanceBetween(
                            convertedLat,
                            convertedLong,
                            session.latitudeValue ?: 0.0,
                            session.longitudeValue ?: 0.0,
                            it
                        )
                    }.also {
                        // A move of one metre or less returns early, leaving session, analytics
                        // and buildingStateSource untouched. For example, 0.8 m returns here,
                        // while 1.5 m continues.
                        if (!(it[0] > 1)) {
                            return
                        }
                    }
                }

                // With no previous session, the distance check is skipped and the first accepted
                // fix is always stored. The floor passes through times(1.0).toInt(), which yields
                // the same whole number.
                controller.session = converted.let {
                    IpsLocation(
                        it.latitudeValue,
                        it.longitudeValue,
                        it.horizontalAccuracyValue,
                        it.altitudeValue,
                        it.verticalAccuracyValue,
                        it.floorValue?.times(1.0)?.toInt(),
                        it.accuracyLevelValue,
                        it.headingDegrees,
                        it.headingAccuracyValue,
                        it.headingArbitraryNorthDegrees
                    )
                }

                // Analytics event for an accepted location
                WSAApplication.getInstance().run {
                    // Every numeric value is recorded as a Double, and a missing value is recorded
                    // as 0.0.
                    val map = HashMap<String, Any>().apply {
                        put(
                            "Latitude",
                            converted.latitudeValue?.toDouble() ?: 0.0
                        )
                        put(
                            "Longitude",
                            converted.longitudeValue?.toDouble() ?: 0.0
                        )
                        put(
                            "Floor Number", converted.floorValue?.toDouble() ?: 0.0
                        )
                        put(
                            "Horizontal Accuracy",
                            converted.horizontalAccuracyValue?.toDouble() ?: 0.0
                        )
                        put("Screen", "Home")
                    }
                    event("Valid Location Detected", map)
                }

                // Reached only for a fix that passed every check and either moved more than one
                // metre or had no previous session.
                viewModel.buildingStateSource.postValue(converted)
            } else {
                // error is always set in this branch, because it is only reached when one of the
                // checks failed.
                viewModel.floorStateSource.postValue(error!!.code)
            }
        }
    }
}
