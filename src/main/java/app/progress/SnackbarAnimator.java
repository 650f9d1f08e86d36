/*
 * Listener for snackbar view animations, with a mode fixed by the constructor: kind 0 fades the
 * content in and kind 1 fades it out. When an animation starts, it animates the message and any
 * visible action buttons. When it ends, kind 0 schedules a dismiss for the current snackbar and
 * kind 1 detaches the view from its parent.
 */
package app.progress;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.rensabex.branding.interact.Snackbar.InteractSnackBar$SnackbarLayout;

public final class SnackbarAnimator extends ViewPropertyAnimatorListenerAdapter {

    public final int kind;
    public final SnackbarManager manager;

    public SnackbarAnimator(SnackbarManager manager2) {
        this.kind = 0;
        this.manager = manager2;
    }

    /**
     * The two-argument form always builds kind 1, which SnackbarHandlerCallback uses for the
     * slide-up exit.
     */
    public SnackbarAnimator(SnackbarManager manager2, int i) {
        this.kind = 1;
        this.manager = manager2;
    }

    @Override
    public final void onAnimationEnd(View view) {
        switch (kind) {
            case 0: {
                SnackbarManager snackbarManager = this.manager;

                ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.getInstance();
                SnackbarHolder snackbarHolder = snackbarManager.holder;

                // Locking on contextRef matches the swipe classes that also call isCurrent and
                // scheduleDismiss, so the check and the schedule happen as one step.
                synchronized (progressDialogHelper.contextRef) {
                    // Only the snackbar that ProgressDialogHelper still treats as current gets a
                    // new dismiss. A replaced snackbar that finishes its animation does nothing.
                    if (progressDialogHelper.isCurrent(snackbarHolder)) {
                        progressDialogHelper.scheduleDismiss((BuildingMetadata) progressDialogHelper.messageView);
                    }
                }
                return;
            }
            default:
                this.manager.removeFromParent();
                return;
        }
    }

    @Override
    public final void onAnimationStart(View view) {
        switch (kind) {
            case 0:
                InteractSnackBar$SnackbarLayout interactSnackBar$SnackbarLayout = this.manager.layout;

                // The content begins 70 ms after this call and reaches full opacity over 180 ms.
                ViewCompat.animate(interactSnackBar$SnackbarLayout.snackbarTextView).alpha(1.0f).setDuration(180).setStartDelay(70).start();

                // Visibility 0 is View.VISIBLE, and hidden action buttons are left untouched.
                if (interactSnackBar$SnackbarLayout.confirmativeActionView.getVisibility() == 0) {
                    ViewCompat.animate(interactSnackBar$SnackbarLayout.confirmativeActionView).alpha(1.0f).setDuration(180).setStartDelay(70).start();
                }
                if (interactSnackBar$SnackbarLayout.dismissiveActionView.getVisibility() == 0) {
                    ViewCompat.animate(interactSnackBar$SnackbarLayout.dismissiveActionView).alpha(1.0f).setDuration(180).setStartDelay(70).start();
                }
                return;
            default:
                InteractSnackBar$SnackbarLayout interactSnackBar$SnackbarLayout2 = this.manager.layout;

                // The fade-out starts at once and lasts 180 ms, shorter than the 250 ms slide-up
                // started in SnackbarHandlerCallback.
                ViewCompat.animate(interactSnackBar$SnackbarLayout2.snackbarTextView).alpha(0.0f).setDuration(180).setStartDelay(0).start();

                if (interactSnackBar$SnackbarLayout2.confirmativeActionView.getVisibility() == 0) {
                    ViewCompat.animate(interactSnackBar$SnackbarLayout2.confirmativeActionView).alpha(0.0f).setDuration(180).setStartDelay(0).start();
                }
                if (interactSnackBar$SnackbarLayout2.dismissiveActionView.getVisibility() == 0) {
                    ViewCompat.animate(interactSnackBar$SnackbarLayout2.dismissiveActionView).alpha(0.0f).setDuration(180).setStartDelay(0).start();
                }
                return;
        }
    }
}
