/*
 * Mutable rectangle with its edges in screen pixels, filled by MarkerLayer.draw for one marker
 * bitmap.
 */
package app.maplayer;

public final class Bounds {
    public float left, right, top, bottom;
}
