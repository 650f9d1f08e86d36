/*
 * LRU cache of CacheEntry values by CacheKey, weighted by each entry's tileCache. Each removed
 * entry is passed on to the BitmapCache reached through failedResults.getHost(); the evicted flag
 * is not checked.
 */
package app.cache2;

import androidx.collection.LruCache;

import app.landing.BitmapCache;
import app.lightcontrol2.ViewTaskHelper;

public final class BitmapMemoryCache extends LruCache {
    public final ViewTaskHelper failedResults;

    public BitmapMemoryCache(int maxSize, ViewTaskHelper viewTaskHelper) {
        super(maxSize);
        failedResults = viewTaskHelper;
    }

    @Override // androidx.collection.LruCache
    public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        CacheKey cacheKey = (CacheKey) key;
        CacheEntry cacheEntry = (CacheEntry) oldValue;
        CacheEntry cacheEntry2 = (CacheEntry) newValue;
        // Hand the removed bitmap over to the secondary cache.
        ((BitmapCache) failedResults.getHost()).putBitmap(cacheKey, cacheEntry.value, cacheEntry.extra, cacheEntry.tileCache);
    }

    @Override // androidx.collection.LruCache
    public final int sizeOf(Object key, Object value) {
        CacheKey cacheKey = (CacheKey) key;
        return ((CacheEntry) value).tileCache;
    }
}
