/*
 * Contract for a bitmap cache keyed by CacheKey: look up an entry, store a bitmap with an extras
 * map, and trim to a size.
 */
package app.cache2;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapCacheListener {
    public abstract CacheValue get(CacheKey key);

    public abstract void put(CacheKey key, Bitmap value, Map extras);

    public abstract void trim(int maxSize);
}
