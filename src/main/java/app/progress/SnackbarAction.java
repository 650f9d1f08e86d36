/*
 * Feeds a view's touch events into a GestureDetector whose mode-0 GestureHandler calls onSwipeUp
 * on this object after a fast upward fling.
 */
package app.progress;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Touch listener that reports upward swipes on a snackbar. */
public abstract class SnackbarAction implements View.OnTouchListener {
   public final GestureDetector detector;

   public SnackbarAction(SnackbarManager manager) {
      GestureHandler handler = new GestureHandler(this, 0);
      Context context = manager.context;
      this.detector = new GestureDetector(context, handler);
   }

   public abstract void onSwipeUp();

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // The detector returns true for the down event, so the view keeps receiving the gesture.
      return this.detector.onTouchEvent(event);
   }
}
