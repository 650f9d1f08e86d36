/*
 * Builds a snackbar view inside a suitable ancestor of a given view, styles it by an ordinal, and
 * slides it in from above. Its display lifecycle goes through the shared ProgressDialogHelper
 * instance: each dismiss, removal or timeout restart locks that helper's contextRef and compares
 * this manager's SnackbarHolder with the helper's current record, held in messageView, and its
 * pending record, held in progressBar. Restarting a timeout cancels the messages whose token is
 * the current record before scheduling a new dismiss.
 */
package app.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.rensabex.branding.interact.Snackbar.InteractSnackBar.SnackbarLayout;
import com.rensabex.li.interactworkspace.R;

import util.Ordinals;

public final class SnackbarManager {
   /**
    * Shared by all instances and bound to the main looper, so its callbacks run on the UI thread
    * whichever thread creates a manager.
    */
   public static final Handler handler;
   public final ViewGroup parent;
   /**
    * Set by make after construction and copied into the queue record by restartTimeout.
    */
   public int duration;
   public final Context context;
   public final SnackbarLayout layout;
   /**
    * Identity of this snackbar in the shared queue; records hold it weakly and are matched against
    * it with ==.
    */
   public final SnackbarHolder callback = new SnackbarHolder(this);

   static {
      handler = new Handler(Looper.getMainLooper(), new SnackbarHandlerCallback());
   }

   public SnackbarManager(ViewGroup parent, Boolean showIcon) {
      this.parent = parent;
      this.context = parent.getContext();
      LayoutInflater inflater = LayoutInflater.from(this.context);
      if (showIcon) {
         // attachToRoot is false: the parent supplies layout parameters, but the view is not added
         // to it here.
         this.layout = (SnackbarLayout)inflater.inflate(2131558551, parent, false);
      } else {
         this.layout = (SnackbarLayout)inflater.inflate(2131558550, parent, false);
      }

   }

   public final void animateIn() {
      // Starts one full height above its resting position; the height is only known once the
      // layout has been measured, so before that the offset is 0 and no slide is visible.
      ViewCompat.setTranslationY(this.layout, (float)(-this.layout.getHeight()));
      // Slides back to its resting position over 250 milliseconds, with SnackbarAnimator as the
      // animation listener.
      ViewPropertyAnimatorCompat animator = ViewCompat.animate(this.layout).translationY(0.0F).setDuration(250L);
      SnackbarAnimator listener = new SnackbarAnimator(this);
      animator.setListener(listener).start();
   }

   public static SnackbarManager make(View view, int style, String text, int duration, Boolean showIcon) {
      // Stays null if no ancestor matches any rule below.
      ViewGroup container = null;
      // Walk up the hierarchy: a CoordinatorLayout or the content frame wins, the first view group
      // after a toolbar is taken as well, and any other FrameLayout is kept as a fallback.
      search:
      do {
         if (view instanceof CoordinatorLayout) {
            container = (ViewGroup)view;
            break;
         }

         if (view instanceof FrameLayout) {
            // The activity's content frame ends the search; other FrameLayouts are only remembered
            // and can be replaced by one further up.
            if (view.getId() == android.R.id.content) {
               container = (ViewGroup)view;
               break;
            }

            container = (ViewGroup)view;
         } else if ((view instanceof Toolbar || view instanceof android.widget.Toolbar)
                 && view.getParent() instanceof ViewGroup) {
            ViewGroup toolbarParent = (ViewGroup)view.getParent();
            // Finds the toolbar's own index, then steps to the first later sibling that is a
            // ViewGroup; getChildAt returns null past the end, so running out of siblings breaks
            // out and the walk continues upward. Example: children Toolbar, TextView, FrameLayout
            // select the FrameLayout.
            if (toolbarParent.getChildCount() > 1) {
               int childCount = toolbarParent.getChildCount();

               children:
               for (int index = 0; index < childCount; index++) {
                  if (toolbarParent.getChildAt(index) == view) {
                     if (index < childCount - 1) {
                        View sibling;
                        do {
                           if (index >= childCount) {
                              break children;
                           }

                           index++;
                           sibling = toolbarParent.getChildAt(index);
                        } while (!(sibling instanceof ViewGroup));

                        container = (ViewGroup)sibling;
                        break search;
                     }
                     // A toolbar that is the last child leaves the container unchanged and the
                     // walk goes on.
                     break;
                  }
               }
            }
         }

         ViewParent viewParent = view.getParent();
         if (viewParent instanceof View) {
            view = (View)viewParent;
         } else {
            view = null;
         }
      } while (view != null);

      SnackbarManager manager = new SnackbarManager(container, showIcon);
      SnackbarLayout layout = manager.layout;
      layout.getMessageView().setText(text);
      manager.duration = duration;
      // Both views are looked up by id in the inflated layout, so both layout variants need them
      // for the styling below.
      ImageView icon = (ImageView)layout.findViewById(R.id.ib_snackbar_icon);
      RelativeLayout background = (RelativeLayout)layout.findViewById(R.id.rl_snackbar);
      // Ordinals 0, 1 and 2 each set their own icon and background colour; any other style keeps
      // the inflated defaults.
      int styleIndex = Ordinals.ordinal(style);
      Context context = manager.context;
      if (styleIndex != 0) {
         if (styleIndex != 1) {
            if (styleIndex == 2) {
               icon.setImageDrawable(ContextCompat.getDrawable(context, 2131231138));
               background.setBackgroundColor(context.getResources().getColor(2131099685));
            }
         } else {
            icon.setImageDrawable(ContextCompat.getDrawable(context, 2131231001));
            background.setBackgroundColor(context.getResources().getColor(2131100529));
         }
      } else {
         icon.setImageDrawable(ContextCompat.getDrawable(context, 2131231468));
         background.setBackgroundColor(context.getResources().getColor(2131099855));
      }

      return manager;
   }

   public final void dismissWithEvent(int event) {
      ProgressDialogHelper manager = ProgressDialogHelper.getInstance();
      SnackbarHolder callback = this.callback;
      synchronized (manager.contextRef) {
         // Sends the event to whichever record belongs to this snackbar, current or pending; if it
         // is neither, nothing is sent.
         if (manager.isCurrent(callback)) {
            ProgressDialogHelper.dispatchMessage((SnackbarRecord)manager.messageView, event);
         } else {
            SnackbarRecord next = (SnackbarRecord)manager.progressBar;
            if (next != null && next.contentRef.get() == callback) {
               ProgressDialogHelper.dispatchMessage((SnackbarRecord)manager.progressBar, event);
            }
         }
      }
   }

   public final void removeFromParent() {
      ProgressDialogHelper manager = ProgressDialogHelper.getInstance();
      SnackbarHolder callback = this.callback;
      synchronized (manager.contextRef) {
         // Clearing the current slot before showing the pending record lets that record take over;
         // a snackbar that is only pending stays queued.
         if (manager.isCurrent(callback)) {
            manager.messageView = null;
            if (manager.progressBar != null) {
               manager.showNextPending();
            }
         }
      }

      // The view is detached outside the lock, whether or not this snackbar was current.
      ViewParent layoutParent = this.layout.getParent();
      if (layoutParent instanceof ViewGroup) {
         ((ViewGroup)layoutParent).removeView(this.layout);
      }
   }

   public final void restartTimeout() {
      ProgressDialogHelper manager = ProgressDialogHelper.getInstance();
      int duration = this.duration;
      SnackbarHolder callback = this.callback;
      synchronized (manager.contextRef) {
         // For the current snackbar the new duration replaces the old, and all messages tokened by
         // its record are removed before a fresh dismiss is scheduled, so only the latest timeout
         // fires.
         if (manager.isCurrent(callback)) {
            SnackbarRecord current = (SnackbarRecord)manager.messageView;
            current.duration = duration;
            ((Handler)manager.handler).removeCallbacksAndMessages(current);
            manager.scheduleDismiss((SnackbarRecord)manager.messageView);
         } else {
            SnackbarRecord next = (SnackbarRecord)manager.progressBar;
            // Otherwise this snackbar becomes the pending record, reusing its own pending entry or
            // replacing any other pending one.
            if (next != null && next.contentRef.get() == callback) {
               ((SnackbarRecord)manager.progressBar).duration = duration;
            } else {
               manager.progressBar = new SnackbarRecord(duration, callback);
            }

            SnackbarRecord current = (SnackbarRecord)manager.messageView;
            // The current record is sent event 4; when there is none or dispatchMessage returns
            // false, the slot is cleared and the pending record shown at once.
            if (current == null || !ProgressDialogHelper.dispatchMessage(current, 4)) {
               manager.messageView = null;
               manager.showNextPending();
            }
         }
      }
   }

}
