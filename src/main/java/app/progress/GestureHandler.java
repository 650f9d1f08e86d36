/*
 * Turns touch gestures into actions on the object passed as target, cast according to mode: mode 0
 * only reports a fast upward swipe to a SnackbarAction, while any other mode drives a WeekView by
 * reading and writing its public fields. onScroll picks and stores the view's
 * currentScrollDirection, which onFling later copies into currentFlingDirection before it may
 * start a fling, so each fling depends on the scroll that came before it in the same gesture. Taps
 * and long presses hit-test the view's event rectangles first and fall back to the empty-area
 * listeners, which only fire right of the header column and below the header row.
 */
package app.progress;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView;

import app.calendar2.EventLayout;
import util.Ordinals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

/**
 * Gesture listener with two modes: 0 detects swipes for a {@link SnackbarAction},
 * 1 handles the gestures of a {@link WeekView}.
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
   /**
    * onDown and onFling treat every value other than 0 as the WeekView mode, while onLongPress,
    * onScroll and onSingleTapConfirmed only do so for exactly 1.
    */
   public final int mode;
   /**
    * Must match mode: it is cast to SnackbarAction for mode 0 and to WeekView otherwise.
    */
   public final Object target;

   public GestureHandler(Object context, int mode) {
      this.mode = mode;
      this.target = context;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      // Returning true in both modes makes GestureDetector.onTouchEvent report the down event as
      // handled, so the touched view keeps receiving the rest of the gesture.
      switch (this.mode) {
         case 0:
            return true;
         case 1:
         default:
            WeekView weekView = (WeekView)this.target;
            weekView.onTouchDown();
            return true;
      }
   }

   @Override
   public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
      switch (this.mode) {
         case 0:
            try {
               // Both deltas run from the gesture's first down event to the event that ended the
               // fling; screen y grows downward, so an upward swipe gives a negative deltaY.
               float deltaY = event2.getY() - event1.getY();
               float deltaX = event2.getX() - event1.getX();
               // Example: deltaX 20, deltaY -150 and velocityY -900 pass both 100 thresholds
               // (pixels and pixels per second) and call onSwipeUp; deltaX 200 with the same
               // deltaY takes the horizontal branch instead.
               if (Math.abs(deltaX) > Math.abs(deltaY)) {
                  // Horizontal swipes are ignored.
               } else if (Math.abs(deltaY) > 100.0F && Math.abs(velocityY) > 100.0F) {
                  if (deltaY < 0.0F) {
                     SnackbarAction action = (SnackbarAction)this.target;
                     action.onSwipeUp();
                  }
               }

               // True for every fling handled without error, whether or not onSwipeUp ran; an
               // exception from the target is printed and reported as unhandled.
               return true;
            } catch (Exception e) {
               e.printStackTrace();
               return false;
            }
         case 1:
         default:
            WeekView weekView = (WeekView)this.target;
            if (!weekView.scrollDisabled) {
               int flingDirection = weekView.currentFlingDirection;
               // The fling is skipped only when the previous fling direction is 2 or 3 with
               // horizontal flinging off, or 4 with vertical flinging off; any other value passes.
               if ((flingDirection != 2 || weekView.horizontalFlingEnabled)
                       && (flingDirection != 3 || weekView.horizontalFlingEnabled)
                       && (flingDirection != 4 || weekView.verticalFlingEnabled)) {
                  // Stops any fling still running so the new one starts from the current origin
                  // rather than running alongside the old animation.
                  weekView.scroller.forceFinished(true);
                  // The fling direction is taken from the scroll direction onScroll settled on;
                  // only the case whose ordinal is 3, the same one onScroll moves vertically,
                  // starts a fling, with zero horizontal velocity.
                  if (Ordinals.ordinal(weekView.currentFlingDirection = weekView.currentScrollDirection) == 3) {
                     OverScroller scroller = weekView.scroller;
                     PointF origin = weekView.currentOrigin;
                     int startX = (int)origin.x;
                     int startY = (int)origin.y;
                     float hoursHeight = weekView.hourHeight * 24;
                     // Full height of the scrollable day: 24 hour rows plus the header row, which
                     // is its text height with padding above and below.
                     float contentHeight = hoursHeight + 0.0F + weekView.headerRowPadding * 2 + weekView.headerTextHeight;
                     // y may range from 0 down to minus the amount the content overflows the view.
                     // Example: hourHeight 50, headerRowPadding 10, headerTextHeight 40,
                     // timeTextHeight 20 and view height 800 give contentHeight 1260 and a minimum
                     // y of -(10 + 1260 - 800) = -470.
                     scroller.fling(startX, startY, 0, (int)velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                             (int)-(weekView.timeTextHeight / 2.0F + contentHeight - weekView.getHeight()), 0);
                  }

                  // A redraw is requested whenever the fling was allowed, even if no new fling was
                  // started.
                  ViewCompat.postInvalidateOnAnimation(weekView);
               }
            }

            // Mode 1 consumes the fling even when scrolling is disabled.
            return true;
      }
   }

   @Override
   public void onLongPress(MotionEvent event) {
      switch (this.mode) {
         case 1:
            super.onLongPress(event);
            WeekView weekView = (WeekView)this.target;
            if (weekView.eventLongPressListener != null) {
               // Event hits are only tested while a long-press listener is set; without one, or
               // without a hit, control falls through to the empty-area check below even if the
               // point lies on an event.
               ArrayList eventRects = weekView.eventRects;
               if (eventRects != null) {
                  // Reverses the view's own list in place before scanning, so the first match in
                  // the reversed order wins and the list stays reversed afterwards.
                  Collections.reverse(eventRects);
                  Iterator iterator = eventRects.iterator();

                  while (iterator.hasNext()) {
                     EventLayout rect = (EventLayout)iterator.next();
                     // Comparisons are strict, so a press exactly on a rectangle edge misses it;
                     // rectangles with null bounds are skipped.
                     if (rect.bounds != null && event.getX() > rect.bounds.left && event.getX() < rect.bounds.right
                             && event.getY() > rect.bounds.top && event.getY() < rect.bounds.bottom) {
                        // Passes the hit rectangle's end field to the listener and gives
                        // long-press haptic feedback; the return keeps the empty-area listener
                        // from also firing.
                        weekView.eventLongPressListener.onEventLongPress(rect.end);
                        weekView.performHapticFeedback(0);
                        return;
                     }
                  }
               }
            }

            // Requires x right of the header column and y below the header row (padding twice plus
            // text height, so padding 10 and text height 40 give a cut-off of y 60); a null time
            // from timeFromPoint fires nothing.
            if (weekView.emptyViewLongPressListener != null && event.getX() > weekView.headerColumnWidth) {
               float y = event.getY();
               Calendar calendar = WeekView.timeFromPoint(weekView, event.getX(), event.getY());
               if (y > 0.0F + weekView.headerRowPadding * 2 + weekView.headerTextHeight && calendar != null) {
                  weekView.performHapticFeedback(0);
                  weekView.emptyViewLongPressListener.onEmptyViewLongPress(calendar);
               }
            }
            return;
         default:
            super.onLongPress(event);
      }
   }

   @Override
   public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
      switch (this.mode) {
         case 1:
            WeekView weekView = (WeekView)this.target;
            if (!weekView.scrollDisabled) {
               // The ordinal is read once, so the direction stored before this step decides which
               // branch runs.
               int direction = Ordinals.ordinal(weekView.currentScrollDirection);
               // With ordinal 0 the dominant axis picks 2 for positive distanceX, 3 for other
               // horizontal steps and 4 for mostly vertical ones; with ordinal 1 it becomes 3 only
               // on a horizontal step with distanceX below minus scaledTouchSlop, with ordinal 2
               // it becomes 2 only when distanceX exceeds the slop, and any other ordinal leaves
               // it unchanged.
               if (direction != 0) {
                  if (direction != 1) {
                     if (direction == 2 && Math.abs(distanceX) > Math.abs(distanceY) && distanceX > weekView.scaledTouchSlop) {
                        weekView.currentScrollDirection = 2;
                     }
                  } else if (Math.abs(distanceX) > Math.abs(distanceY) && distanceX < -weekView.scaledTouchSlop) {
                     weekView.currentScrollDirection = 3;
                  }
               } else if (Math.abs(distanceX) > Math.abs(distanceY)) {
                  if (distanceX > 0.0F) {
                     weekView.currentScrollDirection = 2;
                  } else {
                     weekView.currentScrollDirection = 3;
                  }
               } else {
                  weekView.currentScrollDirection = 4;
               }

               // GestureDetector's distanceY is the previous y minus the current one, so dragging
               // up by 12 pixels lowers origin.y by 12; no clamping is applied here, unlike the
               // fling bounds.
               if (Ordinals.ordinal(weekView.currentScrollDirection) == 3) {
                  weekView.currentOrigin.y -= distanceY;
                  ViewCompat.postInvalidateOnAnimation(weekView);
               }
            }

            // Mode 1 consumes every scroll, including when scrolling is disabled.
            return true;
         default:
            return super.onScroll(event1, event2, distanceX, distanceY);
      }
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent event) {
      switch (this.mode) {
         case 1:
            WeekView weekView = (WeekView)this.target;
            ArrayList eventRects = weekView.eventRects;
            // Event hits are only tested when a click listener is set; otherwise the tap goes
            // straight to the empty-area check.
            if (eventRects != null && weekView.eventClickListener != null) {
               Collections.reverse(eventRects);
               Iterator iterator = eventRects.iterator();

               while (iterator.hasNext()) {
                  EventLayout rect = (EventLayout)iterator.next();
                  if (rect.bounds != null && event.getX() > rect.bounds.left && event.getX() < rect.bounds.right
                          && event.getY() > rect.bounds.top && event.getY() < rect.bounds.bottom) {
                     // Passes the hit rectangle's end field to the listener and plays the click
                     // sound; returning here keeps the empty-area listener from firing too.
                     weekView.eventClickListener.onEventClick(rect.end);
                     weekView.playSoundEffect(0);
                     return super.onSingleTapConfirmed(event);
                  }
               }
            }

            if (weekView.emptyViewClickListener != null && event.getX() > weekView.headerColumnWidth) {
               float y = event.getY();
               // Unlike the long press, the header check comes before timeFromPoint, so taps on
               // the header row never compute a time.
               if (y > 0.0F + weekView.headerRowPadding * 2 + weekView.headerTextHeight) {
                  Calendar calendar = WeekView.timeFromPoint(weekView, event.getX(), event.getY());
                  if (calendar != null) {
                     weekView.playSoundEffect(0);
                     weekView.emptyViewClickListener.onEmptyViewClicked(calendar);
                  }
               }
            }
            // Every mode-1 path returns the superclass result, so the return value does not show
            // whether a listener fired.
            return super.onSingleTapConfirmed(event);
         default:
            return super.onSingleTapConfirmed(event);
      }
   }
}
