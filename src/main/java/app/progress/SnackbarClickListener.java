/*
 * Wraps an action button's listener, so a click runs that listener first and then dismisses the
 * snackbar with event 1.
 */
package app.progress;

import android.view.View;

public final class SnackbarClickListener implements View.OnClickListener {
    public final SnackbarManager manager;
    public final View.OnClickListener listener;

    public SnackbarClickListener(SnackbarManager manager2, View.OnClickListener onClickListener) {
        this.manager = manager2;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onClick(view);
        this.manager.dismissWithEvent(1);
    }
}
