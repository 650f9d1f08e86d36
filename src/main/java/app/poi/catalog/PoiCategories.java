package app.poi.catalog;

import collections.ArrayUtils;
import collections.MapUtils;

import lists.ListHelper;

import tuples.IntPair;

/**
 * Static table of every POI category; the map is filled once at class load.
 */
public abstract class PoiCategories {
    public static final Object categories;

    static {
        final PoiCategory currentPositionKey = PoiCategory.CURRENT_POSITION;
        final PoiCategoryData currentPosition = new PoiCategoryData(currentPositionKey, PoiIcon.CURRENT_POSITION, "Current position", "Current position", "poiCategory.currentPosition", ListHelper.singletonList(PoiType.CURRENT_POSITION), false, 10);
        final IntPair currentPositionEntry = new IntPair(currentPositionKey, currentPosition);
        final PoiCategory deskKey = PoiCategory.DESK;
        // Desks, focus spaces and meeting rooms are the only categories with hasAvailability true,
        // and their titles mention availability on this floor.
        final PoiCategoryData desk = new PoiCategoryData(deskKey, PoiIcon.STANDARD_DESK, "Available desks on this floor", "Desks", "poiTypeGroup.availableDesks", ArrayUtils.asList(new PoiType[]{PoiType.DESK, PoiType.STANDING_DESK}), true, 2);
        final IntPair deskEntry = new IntPair(deskKey, desk);
        final PoiCategory exitKey = PoiCategory.EXIT;
        final PoiCategoryData exit = new PoiCategoryData(exitKey, PoiIcon.EXIT, "Exits", "Exits", "poiCategory.exits", ArrayUtils.asList(new PoiType[]{PoiType.ELEVATOR, PoiType.FIRE_EXIT, PoiType.SERVICE_LIFT, PoiType.STAIRS}), false, 7);
        final IntPair exitEntry = new IntPair(exitKey, exit);
        final PoiCategory focusSpaceKey = PoiCategory.FOCUS_SPACE;
        final PoiCategoryData focusSpace = new PoiCategoryData(focusSpaceKey, PoiIcon.FOCUS_ROOM, "Available focus spaces on this floor", "Focus spaces", "poiTypeGroup.focusSpace", ListHelper.singletonList(PoiType.FOCUS_ROOM), true, 3);
        final IntPair focusSpaceEntry = new IntPair(focusSpaceKey, focusSpace);
        final PoiCategory foodAndDrinkKey = PoiCategory.FOOD_AND_DRINK;
        final PoiIcon restaurant = PoiIcon.RESTAURANT;
        final PoiCategoryData foodAndDrink = new PoiCategoryData(foodAndDrinkKey, restaurant, "Food & Drinks", "Food & Drinks", "poiCategory.foodAndDrinks", ArrayUtils.asList(new PoiType[]{PoiType.RESTAURANT, PoiType.VENDING_MACHINE, PoiType.BEVERAGE_DISPENSER}), false, 4);
        final IntPair foodAndDrinkEntry = new IntPair(foodAndDrinkKey, foodAndDrink);
        final PoiCategory kioskKey = PoiCategory.KIOSK;
        final PoiCategoryData kiosk = new PoiCategoryData(kioskKey, PoiIcon.KIOSK, "Kiosks", "Kiosks", "poiCategory.kiosks", ListHelper.singletonList(PoiType.KIOSK), false, 6);
        final IntPair kioskEntry = new IntPair(kioskKey, kiosk);
        final PoiCategory meetingRoomKey = PoiCategory.MEETING_ROOM;
        // Order values run from 1 to 10 with 8 unused: meeting rooms 1, desks 2, focus spaces 3,
        // food & drinks 4, toilets 5, kiosks 6, exits 7, other 9, current position 10.
        final PoiCategoryData meetingRoom = new PoiCategoryData(meetingRoomKey, PoiIcon.MEETING, "Meeting rooms", "Meeting rooms", "poiCategory.meetingRooms", ListHelper.singletonList(PoiType.MEETING_ROOM), true, 1);
        final IntPair meetingRoomEntry = new IntPair(meetingRoomKey, meetingRoom);
        final PoiCategory otherKey = PoiCategory.OTHER;
        // OTHER reuses the restaurant icon, so it looks the same as Food & Drinks wherever the
        // icon is shown.
        final PoiCategoryData other = new PoiCategoryData(otherKey, restaurant, "Other", "Other", "poiCategory.other", ArrayUtils.asList(new PoiType[]{PoiType.PRINTER, PoiType.RECEPTION, PoiType.SHOWER}), false, 9);
        final IntPair otherEntry = new IntPair(otherKey, other);
        final PoiCategory toiletKey = PoiCategory.TOILET;
        final PoiCategoryData toilet = new PoiCategoryData(toiletKey, PoiIcon.TOILET, "Toilets", "Toilets", "poiCategory.toilets", ArrayUtils.asList(new PoiType[]{PoiType.FEMALE_TOILET, PoiType.MALE_TOILET, PoiType.ACCESSIBLE_TOILET, PoiType.TOILET}), false, 5);
        // Built once when the class loads and keyed by PoiCategory; each key appears once, so
        // every category maps to exactly one data entry.
        categories = MapUtils.mapOf(currentPositionEntry, deskEntry, exitEntry, focusSpaceEntry, foodAndDrinkEntry, kioskEntry, meetingRoomEntry, otherEntry, new IntPair(toiletKey, toilet));
    }

}
