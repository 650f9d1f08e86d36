/*
 * Runs snackbar show and hide requests posted as handler messages whose obj is the
 * SnackbarManager. Message 0 attaches the layout with a swipe behavior, starts the entry animation
 * now or after the first layout, and installs a touch handler. Message 1 slides the layout up and
 * out, or detaches it at once when it is hidden or being dragged. Other message codes return
 * false, so the Handler's own handleMessage can process them.
 */
package app.progress;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.rensabex.branding.interact.Snackbar.InteractSnackBar$SnackbarLayout;

public final class SnackbarHandlerCallback implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message message) {
        boolean z;
        int i = message.what;
        if (i == 0) {
            SnackbarManager snackbarManager = (SnackbarManager) message.obj;
            InteractSnackBar$SnackbarLayout interactSnackBar$SnackbarLayout = snackbarManager.layout;
            // Setup runs only when the layout is not attached, so a repeated show keeps the
            // existing behavior and parent.
            if (interactSnackBar$SnackbarLayout.getParent() == null) {
                ViewGroup.LayoutParams layoutParams = interactSnackBar$SnackbarLayout.getLayoutParams();
                // Swipe dismissal exists only under a CoordinatorLayout; with any other parent the
                // layout is added without it.
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    SnackbarSwipeBehavior snackbarSwipeBehavior = new SnackbarSwipeBehavior(snackbarManager);
                    snackbarSwipeBehavior.setStartAlphaSwipeDistance(0.1f);
                    snackbarSwipeBehavior.setEndAlphaSwipeDistance(0.6f);
                    // Direction 0 is SwipeDismissBehavior's start-to-end. Fading starts at 10% and
                    // ends at 60% of the view's width.
                    snackbarSwipeBehavior.setSwipeDirection(0);
                    snackbarSwipeBehavior.setListener(new SnackbarSwipeListener(snackbarManager));
                    ((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(snackbarSwipeBehavior);
                }
                ViewGroup viewGroup = snackbarManager.parent;
                if (viewGroup.indexOfChild(interactSnackBar$SnackbarLayout) == -1) {
                    viewGroup.addView(interactSnackBar$SnackbarLayout);
                }
            }
            SnackbarEventForwarder snackbarEventForwarder = new SnackbarEventForwarder(snackbarManager);
            interactSnackBar$SnackbarLayout.setOnAttachStateChangeListener(snackbarEventForwarder);
            // A view that has not been laid out has no size yet, so its animation waits for the
            // layout-change listener.
            if (ViewCompat.isLaidOut(interactSnackBar$SnackbarLayout)) {
                snackbarManager.animateIn();
            } else {
                interactSnackBar$SnackbarLayout.setOnLayoutChangeListener(new SnackbarEventForwarder(snackbarManager));
            }
            // With both actions visible, an upward swipe does nothing and the snackbar stays
            // until the user picks one.
            if (interactSnackBar$SnackbarLayout.getConfirmativeActionView().getVisibility() == 0 && interactSnackBar$SnackbarLayout.getDismissiveActionView().getVisibility() == 0) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                interactSnackBar$SnackbarLayout.setOnTouchListener(new NoOpSnackbarAction(snackbarManager));
            } else {
                interactSnackBar$SnackbarLayout.setOnTouchListener(new SnackbarTimeoutAction(snackbarManager));
            }
            return true;
        } else if (i != 1) {
            return false;
        } else {
            SnackbarManager snackbarManager2 = (SnackbarManager) message.obj;
            int i2 = message.arg1;
            InteractSnackBar$SnackbarLayout interactSnackBar$SnackbarLayout2 = snackbarManager2.layout;
            if (interactSnackBar$SnackbarLayout2.getVisibility() == 0) {
                ViewGroup.LayoutParams layoutParams2 = interactSnackBar$SnackbarLayout2.getLayoutParams();
                // Drag state 0 is idle. If the layout is not visible, or is being dragged or
                // settling, it is removed at once instead of animated.
                if (!(layoutParams2 instanceof CoordinatorLayout.LayoutParams) || !(((CoordinatorLayout.LayoutParams) layoutParams2).getBehavior() instanceof SwipeDismissBehavior) || ((SwipeDismissBehavior) ((CoordinatorLayout.LayoutParams) layoutParams2).getBehavior()).getDragState() == 0) {
                    // Slides the layout up by its own height over 250 ms. The kind-1 animator
                    // fades the content and detaches the layout when the slide is done.
                    ViewCompat.animate(interactSnackBar$SnackbarLayout2).translationY(-interactSnackBar$SnackbarLayout2.getHeight()).setDuration(250).setListener(new SnackbarAnimator(snackbarManager2, i2)).start();
                    return true;
                }
            }
            snackbarManager2.removeFromParent();
            return true;
        }
    }
}
