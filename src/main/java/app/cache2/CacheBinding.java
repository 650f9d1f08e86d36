/*
 * Pairs a BitmapCacheListener with a BitmapCache as two final references, so both can be passed
 * around together.
 */
package app.cache2;

import app.landing.BitmapCache;

public final class CacheBinding {
    public final BitmapCacheListener listener;
    public final BitmapCache cache;

    public CacheBinding(BitmapCacheListener bitmapCacheListener, BitmapCache bitmapCache) {
        listener = bitmapCacheListener;
        cache = bitmapCache;
    }
}
