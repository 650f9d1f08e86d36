/*
 * Swipe-to-dismiss behavior for the snackbar layout that also pauses and restarts its pending
 * dismiss around touches inside it. A press cancels the pending dismiss. A release or cancel
 * schedules a new one if this snackbar is still current.
 */
package app.progress;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.rensabex.branding.interact.Snackbar.InteractSnackBar$SnackbarLayout;

public final class SnackbarSwipeBehavior extends SwipeDismissBehavior {
    public final SnackbarManager manager;

    public SnackbarSwipeBehavior(SnackbarManager manager2) {
        this.manager = manager2;
    }

    @Override
    public final boolean canSwipeDismissView(View view) {
        return view instanceof InteractSnackBar$SnackbarLayout;
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        // The cast expects the behavior to be attached to the snackbar layout, as
        // SnackbarHandlerCallback does. Any other view type throws ClassCastException.
        InteractSnackBar$SnackbarLayout interactSnackBar$SnackbarLayout = (InteractSnackBar$SnackbarLayout) view;
        if (coordinatorLayout.isPointInChildBounds(interactSnackBar$SnackbarLayout, (int) motionEvent.getX(), (int) motionEvent.getY())) {
            int actionMasked = motionEvent.getActionMasked();
            SnackbarManager snackbarManager = this.manager;
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Moves, and touches
            // outside the bounds, change no timing.
            if (actionMasked != 0) {
                if (actionMasked == 1 || actionMasked == 3) {
                    ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.getInstance();
                    SnackbarHolder snackbarHolder = snackbarManager.holder;
                    synchronized (progressDialogHelper.contextRef) {
                        if (progressDialogHelper.isCurrent(snackbarHolder)) {
                            progressDialogHelper.scheduleDismiss((BuildingMetadata) progressDialogHelper.messageView);
                        }
                    }
                }
            } else {
                ProgressDialogHelper.getInstance().cancelPending(snackbarManager.holder);
            }
        }
        // The event always goes to the superclass, so dragging still works after the timing
        // changes.
        return super.onInterceptTouchEvent(coordinatorLayout, interactSnackBar$SnackbarLayout, motionEvent);
    }
}
