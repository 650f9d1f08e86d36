/*
 * Map layer that draws one bitmap per point in marks, with optional text labels, and turns taps
 * into marker indices. The constructor converts the supplied drawables into a list of bitmaps by
 * index. draw maps each point through the view matrix, paints its label and bitmap, and records
 * the bitmap's screen rectangle in markBounds. onTouch hit-tests those rectangles and notifies
 * clickListener. Hit testing therefore depends on an earlier draw, and a point's bitmap, label and
 * bounds share its list index.
 */
package app.maplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.philips.codedlightcommon.Camera1;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MarkerLayer extends MapLayer {
    public Object drawables;
    public final Paint labelPaint;
    public final float labelSize;
    /**
     * Keyed by mark index; written by draw and read by onTouch. Entries are overwritten on each
     * draw, not cleared.
     */
    public final HashMap<Integer, Bounds> markBounds = new HashMap<>();
    public boolean markHit = false;
    /**
     * Starts at -1 and keeps its last value when a tap misses.
     */
    public int selectedIndex = -1;
    public MarkClickListener clickListener;

    public List marks;
    public ArrayList markBitmaps;
    public ArrayList labels;

    public MarkerLayer(MapView view, List marks, ArrayList labels, ArrayList ids, List drawables) {
        super(view);
        this.marks = marks;
        this.labels = labels;
        this.drawables = drawables;

        // Label text size and offset, 5 dp converted to pixels; for example 15 px at display
        // density 3.
        labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, view.getResources().getDisplayMetrics());
        BitmapFactory.decodeResource(view.getResources(), 2131755015);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Load bitmaps and cache them
        loadMarkBitmaps();
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        // A null marks list returns before canvas.save, so no restore is needed on this path.
        if (!visible || marks == null) {
            Log.e("MarkLayer", "Layer not visible or marks list is null.");
            return;
        }

        Paint paint = labelPaint;
        float labelSize = this.labelSize;

        canvas.save();

        // The early return restores first, to keep this save/restore pair balanced.
        if (marks.isEmpty()) {
            Log.e("MarkLayer", "No marks to draw.");
            canvas.restore();
            return;
        }

        // Iterate through the marks and draw each one
        for (int i = 0; i < marks.size(); i++) {
            PointF point = (PointF) marks.get(i);
            float[] coords = {point.x, point.y};
            matrix.mapPoints(coords);

            // Color and text size are set on every pass because the same paint also draws the
            // bitmap.
            paint.setColor(Color.BLACK);
            paint.setTextSize(labelSize);

            // Draw label if applicable
            if (mapView.getCurrentZoom() > 1 && labels != null && labels.size() == marks.size()) {
                String label = (String) labels.get(i);
                // Text starts one labelSize left of the point and half a labelSize above it; a
                // point at (100,200) with labelSize 15 puts the text at (85,192.5).
                canvas.drawText(label, coords[0] - labelSize, coords[1] - labelSize / 2, paint);
            }

            // Check if this index has a corresponding image to draw
            Bitmap bitmap = i < markBitmaps.size() ? (Bitmap) markBitmaps.get(i) : null;

            if (bitmap != null) {
                // The bitmap is centered on the mapped point. A 40x40 bitmap at (100,200) spans x
                // 80..120 and y 180..220, and those edges are what onTouch tests.
                float left = coords[0] - bitmap.getWidth() / 2f;
                float right = coords[0] + bitmap.getWidth() / 2f;
                float top = coords[1] - bitmap.getHeight() / 2f;
                float bottom = coords[1] + bitmap.getHeight() / 2f;

                // A new Bounds replaces any rectangle this index had from an earlier draw.
                markBounds.put(i, new Bounds());
                Bounds markBound = markBounds.get(i);
                markBound.left = left;
                markBound.right = right;
                markBound.top = top;
                markBound.bottom = bottom;

                // Draw the bitmap (marker image)
                canvas.drawBitmap(bitmap, left, top, paint);
            } else {
                // Missing image: log an error
                Log.e("MarkLayer", "Missing mark image for mark at index: " + i);
            }
        }

        canvas.restore();
    }


    @Override
    public void onTouch(MotionEvent e) {
        if (marks != null) {
            if (!marks.isEmpty()) {
                // Raw event coordinates are compared with screen-space bounds, with no inverse
                // matrix applied.
                float[] coords = new float[]{e.getX(), e.getY()};
                // Track whether the touch hits any mark
                for (int i = marks.size() - 1; i >= 0; i--) {
                    // The scan runs from the highest index down, so where rectangles overlap, the
                    // mark drawn last, and so on top, wins.
                    Bounds bounds = markBounds.get(i);
                    if (bounds != null && coords[0] >= bounds.left && coords[0] <= bounds.right &&
                            coords[1] >= bounds.top && coords[1] <= bounds.bottom) {
                        selectedIndex = i;
                        markHit = true;
                        break;
                    }
                    // This line is reached at index 0 only after every rectangle has missed, since
                    // a hit breaks out first, and it clears markHit.
                    if (i == 0) markHit = false;
                }
            }
            // With an empty marks list the scan is skipped and markHit keeps its value from the
            // previous tap.
            if (clickListener != null && markHit) {
                clickListener.onMarkClicked(selectedIndex);
                // The map view is asked to refresh after the listener has run.
                mapView.refresh();
            }
        }
    }

    public void loadMarkBitmaps() {

        // The list is rebuilt from scratch on each call. With no drawables it stays empty, and
        // draw then logs a missing image for every mark.
        markBitmaps = new ArrayList<>();
        if (drawables != null && !((List<?>) drawables).isEmpty()) {
            for (Drawable drawable : (List<Drawable>) drawables) {
                Bitmap bitmap;

                // A BitmapDrawable supplies its own bitmap. Vector, gradient and layer drawables
                // with a positive intrinsic size are rendered onto a new ARGB_8888 bitmap of that
                // size.
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else if ((drawable instanceof VectorDrawable || drawable instanceof GradientDrawable || drawable instanceof LayerDrawable)
                        && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                } else {
                    // Any other drawable type, or one without intrinsic size, falls back to a fixed resource image, keeping bitmap
                    // indices aligned with drawables.
                    bitmap = BitmapFactory.decodeResource(Camera1.context.getResources(), 2131755017);
                }

                // One entry per drawable, in order, so mark i uses the bitmap of drawable i.
                markBitmaps.add(bitmap);
            }
        }
    }
}
