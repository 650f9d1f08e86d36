package poi

/**
 * A relation of a POI that a POI request can include (the floor or the building it is on).
 */
enum class WsaRelationType {
    /**
     * Unlike PoiRelationType, carries no wire name of its own.
     */
    FLOOR,
    BUILDING
}
