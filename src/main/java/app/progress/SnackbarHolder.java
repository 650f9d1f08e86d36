/*
 * Token wrapping a SnackbarManager, which ProgressDialogHelper checks with isCurrent and
 * cancelPending.
 */
package app.progress;

public final class SnackbarHolder {

    public final SnackbarManager manager;

    public SnackbarHolder(SnackbarManager manager) {
        this.manager = manager;
    }
}
