/*
 * Pairs each map marker icon with its drawable resource id, which callers read through iconRes.
 * The enum has no lookup by code, and its names do not follow PoiType one to one: BIN stands
 * beside TRASH_BIN and MEETING beside MEETING_ROOM, so a matching name alone does not join a type
 * to its icon.
 */
package app.poi.catalog

import com.rensabex.li.interactworkspace.R

/**
 * Map marker icon of a POI type or category; [iconRes] is its drawable.
 */
enum class PoiIcon(val iconRes: Int) {
    BIN(R.drawable.ic_poi_bin),
    CURRENT_POSITION(R.drawable.ic_poi_current_position),
    /**
     * DEFAULT is an ordinary entry here; nothing in this enum picks it for an unknown value.
     */
    DEFAULT(R.drawable.ic_poi_default),
    ELEVATOR(R.drawable.ic_poi_elevator),
    EXIT(R.drawable.ic_poi_exit),
    FEMALES(R.drawable.ic_poi_females),
    FOCUS_ROOM(R.drawable.ic_poi_focus_room),
    GLASS(R.drawable.ic_poi_glass),
    HAND_WASH(R.drawable.ic_poi_hand_wash),
    KIOSK(R.drawable.ic_poi_kiosk),
    MALES(R.drawable.ic_poi_males),
    MEETING(R.drawable.ic_poi_meeting),
    MICROWAVE(R.drawable.ic_poi_microwave),
    PRINTER_MAP(R.drawable.ic_poi_printer_map),
    RECEPTION(R.drawable.ic_poi_reception),
    RESTAURANT(R.drawable.ic_poi_restaurant),
    SHOWER(R.drawable.ic_poi_shower),
    STAIRS(R.drawable.ic_poi_stairs),
    STANDARD_DESK(R.drawable.ic_poi_standard_desk),
    STANDING_DESK(R.drawable.ic_poi_standing_desk),
    TOILET(R.drawable.ic_poi_toilet),
    VENDING_MACHINE(R.drawable.ic_poi_vending_machine),
    WHEELCHAIRS(R.drawable.ic_poi_wheelchairs)
}
