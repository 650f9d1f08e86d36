package app.maplayer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * A layer which shows some overlay on a map.
 */
public abstract class MapLayer {
    /**
     * FloorMapLayer, MarkerLayer and MarkerLayer2 skip drawing while this is false.
     */
    public boolean visible = true;
    /**
     * Taps reach onTouch only while this is true.
     */
    public boolean clickable = true;
    /**
     * Set by callers when the layer's data changed; cleared once the map has drawn it again.
     */
    public boolean dirty;
    public final MapView mapView;
    /**
     * Defaults to 0; FloorMapLayer raises it to Integer.MAX_VALUE.
     */
    public int zIndex;

    /**
     * Create a new map layer.
     * @param view The map view.
     */
    public MapLayer(MapView view) {
        this.mapView = view;
    }

    /**
     * A callback to update the map layer overlay.
     * This call back will be used to position map objects.
     * @param canvas The canvas to use while drawing the overlay.
     * @param matrix The {@link Matrix} reference for transforming map coordinates to screen coordinates.
     */
    public abstract void draw(Canvas canvas, Matrix matrix);

    /**
     * A callback to update the map layer when the map view was touched.
     * @param e The touch event
     */
    public abstract void onTouch(MotionEvent e);
}
