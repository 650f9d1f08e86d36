/*
 * Links a positioning repository to the BribeLor instance kept in PositioningHolder. Collecting
 * ipsService creates that instance if none exists and then asks the repository for location
 * updates. onLocationUpdate keeps the newest fix and sends error codes to the IpsViewModel.
 * stopPositioning halts the engine when it is running and clears session.
 */
package app.positioning2

import location.IpsLocation
import app.booking2.Resource
import app.booking2.ResultStatus
import app.location.AppCallbacks
import app.location.IpsViewModel
import app.positioning.PositioningHolder
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import com.philips.bribelor.library.BribeLor

import location2.IpsLocationRepository

/**
 * Starts and stops indoor positioning for a screen. The PositioningListener it registers reads
 * [delegate], [host], [appCallbacks], [controller] and [building] to validate each fix and post
 * it to the IpsViewModel.
 */
class BribeLorController constructor(
    private val positioningService: IpsLocationRepository,
) {
    var session: IpsLocation? = null
    var timestamp: Long = 0
    val delegate: IpsLocationRepository get() = positioningService
    val host: BribeLorController get() = this
    val controller: BribeLorController get() = this
    /**
     * Set only by onLocationUpdate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appCallbacks: AppCallbacks
    var building: WsaBuilding? = null
    var lastLocation: IpsLocation? = null

    /** Emits the result of starting positioning. */
    val ipsService: Flow<Any> = flow {
        // The engine is created only while the holder is empty, so any later collection of this
        // flow uses the existing instance.
        if (PositioningHolder.bribeLor == null) {
            PositioningHolder.bribeLor = BribeLor.getInstance(WSAApplication.instance)
        }
        // flow is cold, so each collection runs this block again and emits whatever the repository
        // returns for this collector and controller.
        emit(positioningService.getIpsLocationUpdates(this, this@BribeLorController))
    }

    fun onLocationUpdate(location: Any?, building: WsaBuilding?, callbacks: AppCallbacks) {
        this.building = building
        appCallbacks = callbacks
        // building and callbacks are stored before the type check, so they are updated on every
        // call. Any other type, or a Resource that is not an error, changes nothing else; error
        // handling requires callbacks.target to be an IpsViewModel.
        when (location) {
            is IpsLocation -> lastLocation = location
            is Resource<*> -> if (location.status == ResultStatus.ERROR) {
                (callbacks.target as IpsViewModel).floorStateSource.postValue(location.errorCode)
            }
        }
    }

    suspend fun stopPositioning() {
        // A null holder makes the comparison false, so stop is skipped, yet session is still
        // cleared.
        if (PositioningHolder.bribeLor?.isRunning == true) {
            PositioningHolder.bribeLor?.stop()
        }
        session = null
    }
}
