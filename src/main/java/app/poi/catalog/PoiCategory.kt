package app.poi.catalog

/**
 * Group of POI types shown together on the map; [code] is the backend's poiTypeCategoryCode.
 */
enum class PoiCategory(val code: String) {
    CURRENT_POSITION("current-position"),
    DESK("desk"),
    EXIT("exit"),
    FOCUS_SPACE("focus-space"),
    FOOD_AND_DRINK("food-and-drink"),
    KIOSK("kiosk"),
    MEETING_ROOM("meeting-room"),
    OTHER("other"),
    ROOM("room"),
    TOILET("toilet");

    /**
     * Matching uses the enum name, not code. Example: "Food_And-Drink" gives FOOD_AND_DRINK and
     * "lamp" gives OTHER.
     */
    companion object {
        /** The category whose code or name matches [value] (ignoring case, '-' and '_'); OTHER if none does, null for null. */
        @JvmStatic
        fun fromValue(value: String?): PoiCategory? =
            if (value == null) null else entries.firstOrNull { PoiType.sameCode(it.name, value) } ?: OTHER

        /**
         * Same matching as fromValue, including the OTHER fallback and null for null.
         */
        @JvmStatic
        fun findAreaTypeByValue(value: String?): PoiCategory? = fromValue(value)
    }
}
