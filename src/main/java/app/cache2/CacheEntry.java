/*
 * Immutable value stored in BitmapMemoryCache: the bitmap, its extras map, and an int that the
 * cache uses as the entry's size.
 */
package app.cache2;

import android.graphics.Bitmap;

import java.util.Map;

public final class CacheEntry {
    public final Bitmap value;
    public final Map extra;
    public final int tileCache;

    public CacheEntry(Bitmap value, Map extra, int tileCache) {
        this.value = value;
        this.extra = extra;
        this.tileCache = tileCache;
    }
}
