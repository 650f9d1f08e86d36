/*
 * Subtype of the item binder contract that adds no members of its own.
 */
package app.calendar.listeners;

public interface LandingViewBinder extends ItemViewBinder {
}
