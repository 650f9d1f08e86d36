package app.maplayer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * An empty layer.
 * This implementation does not draw anything.
 */
public final class EmptyLayer extends MapLayer {
    public Paint paint;

    /**
     * Create a new empty layer.
     * @param view The map view.
     */
    public EmptyLayer(MapView view) {
        super(view);
    }

    /**
     * {@inheritDoc}
     * This implementation does not draw anything.
     * @param canvas The canvas to use while drawing the overlay.
     * @param matrix The {@link Matrix} reference for transforming map coordinates to screen coordinates.
     */
    @Override
    public void draw(Canvas canvas, Matrix matrix) {

    }

    /**
     * Touches are ignored too, so this layer can sit among the others without affecting drawing or
     * input.
     */
    @Override
    public void onTouch(MotionEvent e) {

    }
}
