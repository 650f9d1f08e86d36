package app.progress;

/**
 * Timeout handler that never dismisses, leaving the snackbar visible.
 */
public final class NoOpSnackbarAction extends SnackbarAction {
    @Override
    public final void onTimeout() {
        // do nothing
    }

    public NoOpSnackbarAction(SnackbarManager manager) {
        super(manager);
    }
}
