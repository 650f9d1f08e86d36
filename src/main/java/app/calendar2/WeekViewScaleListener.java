/*
 * Feeds pinch gestures into a WeekView. While a scale gesture runs, it sets the view's isScaling
 * flag, recomputes scaledSize from baseSize and the gesture's scale factor, and redraws the view.
 * The flag is cleared when the gesture ends.
 */
package app.calendar2;

import android.view.ScaleGestureDetector;

import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView;

public final class WeekViewScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final WeekView weekView;

    public WeekViewScaleListener(WeekView weekView) {
        this.weekView = weekView;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        WeekView weekView = this.weekView;
        // The size is derived from baseSize, not from the previous scaledSize; for example, a
        // factor of 1.25 applied to a baseSize of 40 gives 50.
        weekView.scaledSize = Math.round(scaleGestureDetector.getScaleFactor() * weekView.baseSize);
        weekView.invalidate();
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        WeekView weekView = this.weekView;
        weekView.isScaling = true;
        weekView.onScalingStarted();
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        this.weekView.isScaling = false;
    }
}
