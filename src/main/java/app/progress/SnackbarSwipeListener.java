/*
 * Reacts to swipe events. A completed swipe dismisses the snackbar with event 0, and drag states
 * pause or restart its pending dismiss.
 */
package app.progress;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SnackbarSwipeListener implements SwipeDismissBehavior.OnDismissListener {

    public final SnackbarManager manager;

    public SnackbarSwipeListener(SnackbarManager manager2) {
        this.manager = manager2;
    }

    @Override
    public final void onDismiss(View view) {
        this.manager.dismissWithEvent(0);
    }

    @Override
    public final void onDragStateChanged(int i) {
        SnackbarManager snackbarManager = this.manager;
        // States 1 and 2 (dragging and settling) cancel the pending dismiss, and other nonzero
        // values are ignored.
        if (i != 0) {
            if (i == 1 || i == 2) {
                ProgressDialogHelper.getInstance().cancelPending(snackbarManager.holder);
                return;
            }
            return;
        }

        // State 0 is idle. A new dismiss is scheduled, under the same lock as the other callers,
        // if this snackbar is still current.
        ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.getInstance();
        SnackbarHolder snackbarHolder = snackbarManager.holder;
        synchronized (progressDialogHelper.contextRef) {
            if (progressDialogHelper.isCurrent(snackbarHolder)) {
                progressDialogHelper.scheduleDismiss((BuildingMetadata) progressDialogHelper.messageView);
            }
        }
    }
}
