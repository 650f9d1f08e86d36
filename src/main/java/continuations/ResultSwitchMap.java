/*
 * Builds, once at class load, an int table with one slot per ResultStatus constant, setting slot 0
 * to 1 and slot 1 to 2. Any further slots stay 0.
 */
package continuations;

import app.result.ResultStatus;

// Ordinal lookup table for switches over ResultStatus.
public abstract class ResultSwitchMap {
    public static final int[] $SwitchMap$result$ResultStatus;

    static {
        int[] is = new int[ResultStatus.values().length];
        try {
            ResultStatus status = ResultStatus.SUCCESS;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ResultStatus status = ResultStatus.SUCCESS;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$result$ResultStatus = is;
    }
}
