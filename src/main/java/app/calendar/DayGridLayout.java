/*
 * A LinearLayout for a row of day cells: with a positive columns count it makes its height exactly
 * its width divided by columns, and after each layout it rejects any child hidden with GONE.
 */
package app.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

/**
 * Viewgroup for days
 */
public final class DayGridLayout extends LinearLayout {
    /**
     * Number of day columns; zero or less leaves the parent's height spec unchanged.
     */
    public int columns;

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Iterator iterator = ViewGroupKt.getChildren(this).iterator();

        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            // Checked after super.onLayout, so a GONE child fails the first layout pass with an
            // IllegalStateException.
            if (child.getVisibility() == View.GONE) {
                throw new IllegalStateException("Use `View.INVISIBLE` to hide any unneeded day content instead of `View.GONE`");
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int heightSpec;
        if (this.columns > 0) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            // E.g. a width of 700 with columns 7 gives an exact height of 100.
            heightSpec = MeasureSpec.makeMeasureSpec(width / this.columns, MeasureSpec.EXACTLY);
        } else {
            heightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public DayGridLayout(Context context) {
        super(context);
    }
}
