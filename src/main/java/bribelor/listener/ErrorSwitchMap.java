/*
 * Maps each BribeLor.Listener.Error constant, by its ordinal, to a fixed case number from 1 to 13
 * in the order listed. A switch can then use the table value instead of depending on the enum's
 * ordinal order.
 */
package bribelor.listener;

import com.philips.bribelor.library.BribeLor;

// Ordinal lookup table for switches over BribeLor.Listener.Error.
public abstract class ErrorSwitchMap {
    public static final int[] $SwitchMap$com$philips$bribelor$library$BribeLor$Listener$Error;

    static {
        // Sizing by values().length gives one slot per constant. A slot with no assignment below
        // keeps 0, which matches none of cases 1 to 13.
        int[] is = new int[BribeLor.Listener.Error.values().length];
        try {
            // Each assignment is wrapped on its own, so a constant missing at run time raises
            // NoSuchFieldError for that entry only. If LOCATION_TIMEOUT were absent, case numbers
            // 1 to 3 and 5 to 13 would still be filled in.
            is[BribeLor.Listener.Error.DEVICE_NOT_SUPPORTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.CAMERA_ACCESS_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.LOCATION_ACCESS_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.LOCATION_TIMEOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.LOCATION_DISABLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.ALREADY_RUNNING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.ALREADY_STOPPED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.CANNOT_SET_PROPERTY_WHILE_RUNNING.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.CONNECTION_FAILED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.CONFIGURATION_FAILED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.BLUETOOTH_NOT_AVAILABLE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.BLUETOOTH_POWERED_OFF.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[BribeLor.Listener.Error.CAMERA_NOT_SUPPORTED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$philips$bribelor$library$BribeLor$Listener$Error = is;
    }
}
