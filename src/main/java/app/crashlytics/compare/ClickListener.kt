package app.crashlytics.compare

/**
 * Told when the floor-plan MapView has loaded its map, or failed to.
 */
interface ClickListener {
    fun onMapLoaded()

    /**
     * Empty by default, so an implementer need only handle onMapLoaded.
     */
    fun onMapLoadFailed() {}
}
