/*
 * Builds a fixed lookup from each POI category to its display settings: icon, titles, translation
 * key, the POI types it groups, an availability flag and a sort position. The static initializer
 * creates one PoiCategoryData per category and pairs it with its key in a kotlin Pair. It then
 * passes the nine pairs to MapsKt.mapOf, which keeps insertion order, to fill the shared map. The
 * order values run 1 to 7, then 9 and 10, so sorting by order gives a different sequence from the
 * map's own iteration.
 */
package app.poi.catalog;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class PoiCategories {
    /**
     * Filled once when the class is initialized. Each value's key field equals the key it is
     * stored under.
     */
    public static final Map<PoiCategory, PoiCategoryData> categories;

    static {
        final PoiCategory currentPositionKey = PoiCategory.CURRENT_POSITION;
        // Order 10 is the highest value used, so this category sorts after every other one.
        final PoiCategoryData currentPosition = new PoiCategoryData(currentPositionKey, PoiIcon.CURRENT_POSITION, "Current position", "Current position", "poiCategory.currentPosition", CollectionsKt.listOf(PoiType.CURRENT_POSITION), false, 10);
        final Pair<PoiCategory, PoiCategoryData> currentPositionEntry = new Pair<>(currentPositionKey, currentPosition);
        final PoiCategory deskKey = PoiCategory.DESK;
        // Groups two POI types under one category. Only this one, focus spaces and meeting rooms
        // pass true for hasAvailability.
        final PoiCategoryData desk = new PoiCategoryData(deskKey, PoiIcon.STANDARD_DESK, "Available desks on this floor", "Desks", "poiTypeGroup.availableDesks", ArraysKt.asList(new PoiType[]{PoiType.DESK, PoiType.STANDING_DESK}), true, 2);
        final Pair<PoiCategory, PoiCategoryData> deskEntry = new Pair<>(deskKey, desk);
        final PoiCategory exitKey = PoiCategory.EXIT;
        final PoiCategoryData exit = new PoiCategoryData(exitKey, PoiIcon.EXIT, "Exits", "Exits", "poiCategory.exits", ArraysKt.asList(new PoiType[]{PoiType.ELEVATOR, PoiType.FIRE_EXIT, PoiType.SERVICE_LIFT, PoiType.STAIRS}), false, 7);
        final Pair<PoiCategory, PoiCategoryData> exitEntry = new Pair<>(exitKey, exit);
        final PoiCategory focusSpaceKey = PoiCategory.FOCUS_SPACE;
        final PoiCategoryData focusSpace = new PoiCategoryData(focusSpaceKey, PoiIcon.FOCUS_ROOM, "Available focus spaces on this floor", "Focus spaces", "poiTypeGroup.focusSpace", CollectionsKt.listOf(PoiType.FOCUS_ROOM), true, 3);
        final Pair<PoiCategory, PoiCategoryData> focusSpaceEntry = new Pair<>(focusSpaceKey, focusSpace);
        final PoiCategory foodAndDrinkKey = PoiCategory.FOOD_AND_DRINK;
        // Held in a local because both the food-and-drink and the Other categories use the
        // restaurant icon.
        final PoiIcon restaurant = PoiIcon.RESTAURANT;
        final PoiCategoryData foodAndDrink = new PoiCategoryData(foodAndDrinkKey, restaurant, "Food & Drinks", "Food & Drinks", "poiCategory.foodAndDrinks", ArraysKt.asList(new PoiType[]{PoiType.RESTAURANT, PoiType.VENDING_MACHINE, PoiType.BEVERAGE_DISPENSER}), false, 4);
        final Pair<PoiCategory, PoiCategoryData> foodAndDrinkEntry = new Pair<>(foodAndDrinkKey, foodAndDrink);
        final PoiCategory kioskKey = PoiCategory.KIOSK;
        final PoiCategoryData kiosk = new PoiCategoryData(kioskKey, PoiIcon.KIOSK, "Kiosks", "Kiosks", "poiCategory.kiosks", CollectionsKt.listOf(PoiType.KIOSK), false, 6);
        final Pair<PoiCategory, PoiCategoryData> kioskEntry = new Pair<>(kioskKey, kiosk);
        final PoiCategory meetingRoomKey = PoiCategory.MEETING_ROOM;
        // Order 1 is the lowest value, so meeting rooms sort first.
        final PoiCategoryData meetingRoom = new PoiCategoryData(meetingRoomKey, PoiIcon.MEETING, "Meeting rooms", "Meeting rooms", "poiCategory.meetingRooms", CollectionsKt.listOf(PoiType.MEETING_ROOM), true, 1);
        final Pair<PoiCategory, PoiCategoryData> meetingRoomEntry = new Pair<>(meetingRoomKey, meetingRoom);
        final PoiCategory otherKey = PoiCategory.OTHER;
        final PoiCategoryData other = new PoiCategoryData(otherKey, restaurant, "Other", "Other", "poiCategory.other", ArraysKt.asList(new PoiType[]{PoiType.PRINTER, PoiType.RECEPTION, PoiType.SHOWER}), false, 9);
        final Pair<PoiCategory, PoiCategoryData> otherEntry = new Pair<>(otherKey, other);
        final PoiCategory toiletKey = PoiCategory.TOILET;
        final PoiCategoryData toilet = new PoiCategoryData(toiletKey, PoiIcon.TOILET, "Toilets", "Toilets", "poiCategory.toilets", ArraysKt.asList(new PoiType[]{PoiType.FEMALE_TOILET, PoiType.MALE_TOILET, PoiType.ACCESSIBLE_TOILET, PoiType.TOILET}), false, 5);
        // All nine keys are distinct, so mapOf replaces no entry and the map holds exactly nine
        // categories.
        categories = MapsKt.mapOf(currentPositionEntry, deskEntry, exitEntry, focusSpaceEntry, foodAndDrinkEntry, kioskEntry, meetingRoomEntry, otherEntry, new Pair<>(toiletKey, toilet));
    }

}
