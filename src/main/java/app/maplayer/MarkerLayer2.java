package app.maplayer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.rensabex.li.interactworkspace.maplibrary.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer which draws lines connecting consecutive points on a map.
 */
public final class MarkerLayer2 extends MapLayer {
    /**
     * Map coordinates. A segment joins each pair of neighbours, so n points give n − 1 lines and
     * fewer than two give none.
     */
    public ArrayList points = null;
    /**
     * Create a new layer.
     * @param view The map view.
     */
    public MarkerLayer2(MapView view) {
        super(view);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
    }

    public final Paint linePaint;


    /**
     * {@inheritDoc}
     * This implementation draws lines between consecutive points if there are any.
     * @param canvas The canvas to use while drawing the overlay.
     * @param matrix The {@link Matrix} reference for transforming map coordinates to screen coordinates.
     */
    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        Paint paint = linePaint;
        canvas.save();

        if(!visible || points == null) {
            return;
        }

        for(int i = 0; i < points.size() - 1; i++) {
            float[] worldPositionA = new float[]{((PointF)points.get(i)).x, ((PointF)points.get(i)).y};
            List nextPoints = points;
            float[] worldPositionB = new float[]{((PointF)nextPoints.get(i+1)).x, ((PointF)points.get(i+1)).y};

            // Both ends are mapped to screen coordinates every frame, so the lines follow pan and
            // zoom.
            matrix.mapPoints(worldPositionA);
            matrix.mapPoints(worldPositionB);

            // Colour and the 10 px stroke width are applied before every segment.
            paint.setColor(0xffff375f);
            paint.setStrokeWidth(10.0f);
            canvas.drawLine(worldPositionA[0],worldPositionA[1],worldPositionB[0],worldPositionB[1],linePaint);
        }

        canvas.restore();
    }

    @Override
    public void onTouch(MotionEvent e) {

    }
}
