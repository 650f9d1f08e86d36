/*
 * Builds, once at class load, an int table with one slot per status.Status constant, with slot 1
 * set to 1 and slot 2 set to 2.
 */
package app.floorplan;

// Ordinal lookup table for switches over status.Status.
public abstract class DeskBookingSwitchMap {
    public static final int[] $SwitchMap$status$Status;

    static {
        int[] is = new int[status.Status.values().length];
        try {
            companion.StatusCompanion companion = status.Status.Companion;
            // Each write has its own try, so a NoSuchFieldError stops only that entry, and
            // unwritten slots stay 0.
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            companion.StatusCompanion companion = status.Status.Companion;
            is[2] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$status$Status = is;
    }
}
