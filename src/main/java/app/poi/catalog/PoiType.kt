package app.poi.catalog

/**
 * Type of a POI (and of an amenity area); the backend's poiTypeCode is the name in kebab case,
 * e.g. "meeting-room". Unknown codes map to DEFAULT.
 */
enum class PoiType {
    ACCESSIBLE_TOILET,
    BEVERAGE_DISPENSER,
    CAFETERIA,
    CURRENT_POSITION,
    DEFAULT,
    DESK,
    ELEVATOR,
    FEMALE_TOILET,
    FIRE_EXIT,
    FOCUS_ROOM,
    HAND_WASH,
    KIOSK,
    LOUNGE,
    MALE_TOILET,
    MEETING_ROOM,
    MICROWAVE,
    PRINTER,
    RECEPTION,
    RESTAURANT,
    ROOM,
    SERVICE_LIFT,
    SHOWER,
    STAIRS,
    STANDING_DESK,
    TOILET,
    TRASH_BIN,
    VENDING_MACHINE;

    /**
     * Example: MEETING_ROOM gives "meeting-room".
     */
    val code: String get() = name.lowercase().replace('_', '-')

    companion object {
        // Separators are dropped on both sides, so "meeting-room", "meeting_room" and
        // "MEETINGROOM" all match MEETING_ROOM. The first match in declaration order wins.
        internal fun sameCode(name: String, value: String): Boolean =
            name.replace("_", "").equals(value.replace("-", "").replace("_", ""), ignoreCase = true)

        // Null and unknown codes both give DEFAULT, never null.
        @JvmStatic
        fun fromValue(value: String?): PoiType =
            if (value == null) DEFAULT else entries.firstOrNull { sameCode(it.name, value) } ?: DEFAULT

        @JvmStatic
        fun findAreaTypeByName(name: String?): PoiType = fromValue(name)
    }
}

/** Amenity types are POI types: the same values under the name the amenity code uses. */
typealias AmenityCategory = PoiType
