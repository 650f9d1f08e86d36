/*
 * Builds a fixed lookup from each POI type to its per-type data: an icon, a string resource id,
 * two flags, a singular/plural pair of translation keys and a final flag. The static initializer
 * creates one Pair per type and hands all 24 to MapsKt.mapOf in one array. Every type listed in a
 * PoiCategories category has an entry here. MICROWAVE, TRASH_BIN, DEFAULT and HAND_WASH appear
 * only in this table. Across the entries, no type sets both of the first two flags.
 * CURRENT_POSITION, KIOSK and RESTAURANT leave both unset, and only MEETING_ROOM sets the last
 * flag.
 */
package app.poi.catalog;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class PoiTypeTable {
    /**
     * Keyed by PoiType and filled once at class initialization. A type without an entry gets null
     * from get().
     */
    public static final Map<PoiType, PoiTypeData> types;

    // the int arguments are string resource ids
    static {
        // Reuses the vending-machine translation keys instead of keys of its own. Changing those
        // keys therefore changes the text for both types.
        final Pair<PoiType, PoiTypeData> beverageDispenser = new Pair<>(PoiType.BEVERAGE_DISPENSER, new PoiTypeData(PoiIcon.GLASS, 2132017216, true, false, new TranslationKeys("poiType.vendingMachine.singular", "poiType.vendingMachine.plural"), false));
        // Each TranslationKeys takes the ".singular" key first and the ".plural" key second.
        final Pair<PoiType, PoiTypeData> currentPosition = new Pair<>(PoiType.CURRENT_POSITION, new PoiTypeData(PoiIcon.CURRENT_POSITION, 2132017298, false, false, new TranslationKeys("poiType.currentPosition.singular", "poiType.currentPosition.plural"), false));
        final Pair<PoiType, PoiTypeData> desk = new Pair<>(PoiType.DESK, new PoiTypeData(PoiIcon.STANDARD_DESK, 2132017683, false, true, new TranslationKeys("poiType.desk.singular", "poiType.desk.plural"), false));
        final Pair<PoiType, PoiTypeData> kiosk = new Pair<>(PoiType.KIOSK, new PoiTypeData(PoiIcon.KIOSK, 2132017410, false, false, new TranslationKeys("poiType.kiosk.singular", "poiType.kiosk.plural"), false));
        // Held in a local because ELEVATOR and SERVICE_LIFT share this icon.
        final PoiIcon elevatorIcon = PoiIcon.ELEVATOR;
        final Pair<PoiType, PoiTypeData> elevator = new Pair<>(PoiType.ELEVATOR, new PoiTypeData(elevatorIcon, 2132017331, true, false, new TranslationKeys("poiType.elevator.singular", "poiType.elevator.plural"), false));
        final Pair<PoiType, PoiTypeData> femaleToilet = new Pair<>(PoiType.FEMALE_TOILET, new PoiTypeData(PoiIcon.FEMALES, 2132017355, true, false, new TranslationKeys("poiType.femaleToilets.singular", "poiType.femaleToilets.plural"), false));
        // The focus-room entry; its flags match those of desks and meeting rooms.
        final Pair<PoiType, PoiTypeData> lorviVo = new Pair<>(PoiType.FOCUS_ROOM, new PoiTypeData(PoiIcon.FOCUS_ROOM, 2132017363, false, true, new TranslationKeys("poiType.focusSpace.singular", "poiType.focusSpace.plural"), false));
        final Pair<PoiType, PoiTypeData> fireExit = new Pair<>(PoiType.FIRE_EXIT, new PoiTypeData(PoiIcon.EXIT, 2132017359, true, false, new TranslationKeys("poiType.fireExit.singular", "poiType.fireExit.plural"), false));
        final Pair<PoiType, PoiTypeData> accessibleToilet = new Pair<>(PoiType.ACCESSIBLE_TOILET, new PoiTypeData(PoiIcon.WHEELCHAIRS, 2132017195, true, false, new TranslationKeys("poiType.accessibleToilet.singular", "poiType.accessibleToilet.plural"), false));
        final Pair<PoiType, PoiTypeData> maleToilet = new Pair<>(PoiType.MALE_TOILET, new PoiTypeData(PoiIcon.MALES, 2132017453, true, false, new TranslationKeys("poiType.maleToilet.singular", "poiType.maleToilet.plural"), false));
        // The only entry that passes true as the final argument.
        final Pair<PoiType, PoiTypeData> meetingRoom = new Pair<>(PoiType.MEETING_ROOM, new PoiTypeData(PoiIcon.MEETING, 2132017479, false, true, new TranslationKeys("poiType.meetingRoom.singular", "poiType.meetingRoom.plural"), true));
        final Pair<PoiType, PoiTypeData> printer = new Pair<>(PoiType.PRINTER, new PoiTypeData(PoiIcon.PRINTER_MAP, 2132017607, true, false, new TranslationKeys("poiType.printer.singular", "poiType.printer.plural"), false));
        final Pair<PoiType, PoiTypeData> reception = new Pair<>(PoiType.RECEPTION, new PoiTypeData(PoiIcon.RECEPTION, 2132017629, true, false, new TranslationKeys("poiType.reception.singular", "poiType.reception.plural"), false));
        final Pair<PoiType, PoiTypeData> restaurant = new Pair<>(PoiType.RESTAURANT, new PoiTypeData(PoiIcon.RESTAURANT, 2132017637, false, false, new TranslationKeys("poiType.restaurant.singular", "poiType.restaurant.plural"), false));
        final Pair<PoiType, PoiTypeData> serviceLift = new Pair<>(PoiType.SERVICE_LIFT, new PoiTypeData(elevatorIcon, 2132017661, true, false, new TranslationKeys("poiType.serviceLift.singular", "poiType.serviceLift.plural"), false));
        final Pair<PoiType, PoiTypeData> shower = new Pair<>(PoiType.SHOWER, new PoiTypeData(PoiIcon.SHOWER, 2132017666, true, false, new TranslationKeys("poiType.shower.singular", "poiType.shower.plural"), false));
        final Pair<PoiType, PoiTypeData> standingDesk = new Pair<>(PoiType.STANDING_DESK, new PoiTypeData(PoiIcon.STANDING_DESK, 2132017684, false, true, new TranslationKeys("poiType.standingDesk.singular", "poiType.standingDesk.plural"), false));
        final Pair<PoiType, PoiTypeData> toilet = new Pair<>(PoiType.TOILET, new PoiTypeData(PoiIcon.TOILET, 2132017714, true, false, new TranslationKeys("poiType.toilet.singular", "poiType.toilet.plural"), false));
        final Pair<PoiType, PoiTypeData> microwave = new Pair<>(PoiType.MICROWAVE, new PoiTypeData(PoiIcon.MICROWAVE, 2132017481, true, false, new TranslationKeys("poiType.microwave.singular", "poiType.microwave.plural"), false));
        final Pair<PoiType, PoiTypeData> trashBin = new Pair<>(PoiType.TRASH_BIN, new PoiTypeData(PoiIcon.BIN, 2132017716, true, false, new TranslationKeys("poiType.trashBin.singular", "poiType.trashBin.plural"), false));
        // Entry for PoiType.DEFAULT, which no category in PoiCategories includes.
        final Pair<PoiType, PoiTypeData> defaultType = new Pair<>(PoiType.DEFAULT, new PoiTypeData(PoiIcon.DEFAULT, 2132017302, true, false, new TranslationKeys("poiType.default.singular", "poiType.default.plural"), false));
        final Pair<PoiType, PoiTypeData> vendingMachine = new Pair<>(PoiType.VENDING_MACHINE, new PoiTypeData(PoiIcon.VENDING_MACHINE, 2132017724, false, true, new TranslationKeys("poiType.vendingMachine.singular", "poiType.vendingMachine.plural"), false));
        final Pair<PoiType, PoiTypeData> handWash = new Pair<>(PoiType.HAND_WASH, new PoiTypeData(PoiIcon.HAND_WASH, 2132017379, false, true, new TranslationKeys("poiType.handwash.singular", "poiType.handwash.plural"), false));
        final Pair<PoiType, PoiTypeData> stairs = new Pair<>(PoiType.STAIRS, new PoiTypeData(PoiIcon.STAIRS, 2132017682, false, true, new TranslationKeys("poiType.stairs.singular", "poiType.stairs.plural"), false));
        // All 24 keys are distinct, so no entry is replaced, and the map iterates in this array's
        // order.
        types = MapsKt.mapOf(new Pair[]{beverageDispenser, currentPosition, desk, kiosk, elevator, femaleToilet, lorviVo, fireExit, accessibleToilet, maleToilet, meetingRoom, printer, reception, restaurant, serviceLift, shower, standingDesk, toilet, microwave, trashBin, defaultType, vendingMachine, handWash, stairs});
    }

}
