/*
 * Pre-draw hook that fits a PictureLayer's picture to its view once, using the layer's drawn flag
 * so later frames skip the fit.
 */
package app.maplayer;

import android.view.ViewTreeObserver;

public final class FirstDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final PictureLayer layer;
    public FirstDrawListener(PictureLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean onPreDraw() {
        if(!layer.drawn) {
            layer.fitPictureToView();
            layer.drawn = true;
        }
        // Returning true lets every frame proceed, including the one that triggered the fit.
        return true;
    }
}
