/*
 * Runnable that centers a MapView on a stored point and then refreshes it. kind chooses the path:
 * 0, 1 and any other value call the view directly, while 2 first checks the view for null.
 */
package app.floorplan;

import android.graphics.PointF;

import com.rensabex.li.interactworkspace.maplibrary.MapView;

public final class MapViewRunnable implements Runnable {
    public final PointF point;
    public final int kind;
    public final MapView mapView;

    public MapViewRunnable(MapView mapView, PointF point, int kind) {
        this.kind = kind;
        this.mapView = mapView;
        this.point = point;
    }

    @Override
    public final void run() {
        // The coordinates are read from the PointF when run executes, not when the runnable is
        // built, so changes made to that PointF in between are used.
        switch (this.kind) {
            case 0:
            case 1:
            default:
                PointF point = this.point;
                float x = point.x;
                float y = point.y;
                MapView mapAnnotationController = this.mapView;
                mapAnnotationController.centerOn(x, y);
                mapAnnotationController.refresh();
                break;
            case 2:
                MapView mapAnnotationController2 = this.mapView;
                if (mapAnnotationController2 != null) {
                    PointF point2 = this.point;
                    float x2 = point2.x;
                    float y2 = point2.y;
                    mapAnnotationController2.centerOn(x2, y2);
                    mapAnnotationController2.refresh();
                    break;
                }
                break;
        }
    }
}
