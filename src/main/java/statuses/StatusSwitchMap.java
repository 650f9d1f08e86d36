/*
 * Builds, once at class load, an int table with one slot per status.Status constant, setting slots
 * 0 to 3 to the values 1 to 4.
 */
package statuses;

import companion.StatusCompanion;

import status.Status;

// Ordinal lookup table for switches over Status.
public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$status$Status;

    static {
        int[] is = new int[Status.values().length];
        // Each entry has its own try, so a NoSuchFieldError on one entry leaves the others set.
        // Slots past index 3 stay 0.
        try {
            StatusCompanion companion = Status.Companion;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            StatusCompanion companion = Status.Companion;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            StatusCompanion companion = Status.Companion;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            StatusCompanion companion = Status.Companion;
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$status$Status = is;
    }
}
