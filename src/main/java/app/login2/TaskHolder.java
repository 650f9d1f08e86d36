package app.login2;

import app.callback.CallbackWrapper;

/**
 * Task holder for {@link CallbackWrapper}
 */
public final class TaskHolder {
    public final CallbackWrapper source;

    public TaskHolder(CallbackWrapper source) {
        this.source = source;
    }
}
