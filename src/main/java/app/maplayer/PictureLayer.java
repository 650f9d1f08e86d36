package app.maplayer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.util.Log;
import android.view.MotionEvent;

import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * A layer which shows a picture on a map.
 */
public final class PictureLayer extends MapLayer {
    public Picture picture;
    public boolean drawn;

    /**
     * Create a new picture layer.
     * @param view The map view.
     */
    public PictureLayer(MapView view) {
        super(view);
    }

    /**
     * {@inheritDoc}
     * This implementation draws the picture if there is one.
     * @param canvas The canvas to use while drawing the overlay.
     * @param matrix The {@link Matrix} reference for transforming map coordinates to screen coordinates.
     */
    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        canvas.save();
        // Replaces the canvas matrix outright; the save/restore pair puts the previous matrix
        // back.
        canvas.setMatrix(matrix);

        Picture pictureCopy = picture;
        if(pictureCopy != null) {
            canvas.drawPicture(pictureCopy);
        }
        canvas.restore();
    }

    @Override
    public void onTouch(MotionEvent e) {

    }

    /**
     * Requires a non-null picture and a non-zero currentZoom.
     */
    public void fitPictureToView()
    {
        MapView view = this.mapView;
        int viewWidth =  view.getWidth();
        int viewHeight =  view.getHeight();
        int planWidth =  picture.getWidth();
        int planHeight =  picture.getHeight();
        float planScale = 1f;
        Log.i("MapLayer", Float.toString(planScale));
        Matrix matrix = view.transformMatrix;
        float mapZoom = view.currentZoom;
        float invMapZoom = 1.0f / mapZoom;
        // Undoes the current zoom around the origin before resetting it to 1. Scaling first keeps
        // the later translation unscaled.
        matrix.postScale(invMapZoom, invMapZoom, 0.0f, 0.0f);
        view.currentZoom = 1.0f;
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MTRANS_X] = 0.0f;
        values[Matrix.MTRANS_Y] = 0.0f;
        matrix.setValues(values);
        // Half the spare space centres the picture. For example, a 1080×1920 view and an 800×1200
        // picture give a shift of (140, 360); a picture larger than the view gives negative
        // offsets.
        float left = viewWidth - (planScale * planWidth) ;
        float deltaY = viewHeight - (planScale * planHeight);
        view.transformMatrix.postTranslate(left/2, deltaY /2);
    }

}
