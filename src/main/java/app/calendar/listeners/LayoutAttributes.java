/*
 * Holds one shared array of six int constants, listed in ascending order.
 */
package app.calendar.listeners;

public abstract class LayoutAttributes {
    public static final int[] attrs = {2130968975, 2130968976, 2130968985, 2130968989, 2130968990, 2130968991};
}
