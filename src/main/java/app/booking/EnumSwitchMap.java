/*
 * Builds, when the class loads, a table from ScreenState ordinal to a 1-based case number, so the
 * first four constants map to 1 to 4 and any later constant stays 0.
 */
package app.booking;

import app.booking2.ResultStatus;
import state.ScreenState;

public abstract class EnumSwitchMap {
    public static final int[] map;

    static {
        int[] states = new int[ScreenState.values().length];
        try {
            // Each store sits in its own try block, so a NoSuchFieldError on one entry still lets
            // the others be filled.
            states[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            states[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            states[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            states[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        map = states;
        // filled as well, but never stored
        int[] statuses = new int[ResultStatus.values().length];
        try {
            statuses[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            statuses[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            statuses[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
    }
}
