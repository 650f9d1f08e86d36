package app.positioning2

import app.ips.IpsLocation
import app.positioning.PositioningHolder

import com.philips.bribelor.library.BribeLor

import location2.IpsLocationRepository

class BribeLorController constructor(
    private val positioningService: IpsLocationRepository,
) {
    var session: IpsLocation? = null
    var timestamp: Long = 0

    /**
     * Stops the shared positioning instance only if it is running, then always clears session even
     * when nothing was stopped.
     */
    suspend fun stopPositioning() {
        if (PositioningHolder.bribeLor?.isRunning == true) {
            PositioningHolder.bribeLor?.stop()
        }
        session = null
    }
}
