/*
 * Carries a SnackbarManager into the layout's attach-state and layout-change listeners and into
 * SnackbarBackgroundTask kind 0.
 */
package app.progress;

public final class SnackbarEventForwarder implements SnackbarListener, SnackbarVisibilityListener {
    public final SnackbarManager manager;

    public SnackbarEventForwarder(SnackbarManager manager2) {
        this.manager = manager2;
    }
}
