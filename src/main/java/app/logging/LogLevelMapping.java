/*
 * Static table from LogLevel ordinal to a 1-based case number, built once when the class loads.
 * For four levels, entries 0..3 hold 1..4.
 */
package app.logging;

public abstract class LogLevelMapping {
    // Maps log level ordinals to switch case numbers
    public static final int[] $SwitchMap$app$logging$LogLevel;

    static {
        int[] mapping = new int[LogLevel.values().length];
        // Each store sits in its own try, so a NoSuchFieldError skips only that entry and leaves
        // it at 0.
        try {
            LogLevel level = LogLevel.CONSOLE;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LogLevel level = LogLevel.CONSOLE;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LogLevel level = LogLevel.CONSOLE;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            LogLevel level = LogLevel.CONSOLE;
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$logging$LogLevel = mapping;
    }
}
