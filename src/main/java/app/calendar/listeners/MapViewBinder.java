package app.calendar.listeners;

/**
 * Marker type for binders used by the map screen.
 */
public interface MapViewBinder extends ItemViewBinder {
}
