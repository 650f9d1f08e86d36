/*
 * Fixed menu entries, each pairing a display label with a kind of 0 or 1, and every label appears
 * once with each kind. toString returns only the label.
 */
package app.analytics;

public final class MenuItem2 {
    public static final MenuItem2 HOME_ZERO = new MenuItem2("Home", 0);
    public static final MenuItem2 HOME_ONE = new MenuItem2("Home", 1);
    public static final MenuItem2 LIGHT_CONTROL_ZERO = new MenuItem2("Light Control", 0);
    public static final MenuItem2 LIGHT_CONTROL_ONE = new MenuItem2("Light Control", 1);
    public static final MenuItem2 TEMPERATURE_CONTROL_ZERO = new MenuItem2("Temperature Control", 0);
    public static final MenuItem2 TEMPERATURE_CONTROL_ONE = new MenuItem2("Temperature Control", 1);
    public static final MenuItem2 MAP_ZERO = new MenuItem2("Map", 0);
    public static final MenuItem2 MAP_ONE = new MenuItem2("Map", 1);
    public final int kind;
    public final String label;

    /**
     * No equals is defined, so new MenuItem2("Home", 0) is not equal to HOME_ZERO; compare by
     * fields or use the constants.
     */
    public MenuItem2(String label2, int i) {
        this.kind = i;
        this.label = label2;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
