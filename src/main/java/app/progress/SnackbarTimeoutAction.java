package app.progress;

/**
 * Touch handler that dismisses the snackbar with reason 3 when it is swiped up.
 */
public final class SnackbarTimeoutAction extends SnackbarAction {
    public final SnackbarManager manager;

    public SnackbarTimeoutAction(SnackbarManager manager) {
        super(manager);
        this.manager = manager;
    }

    @Override
    public final void onSwipeUp() {
        this.manager.dismissWithEvent(3);
    }
}
