package app.progress;

/**
 * Swipe handler that never dismisses, leaving the snackbar visible.
 */
public final class NoOpSnackbarAction extends SnackbarAction {
    @Override
    public final void onSwipeUp() {
        // do nothing
    }

    public NoOpSnackbarAction(SnackbarManager manager) {
        super(manager);
    }
}
